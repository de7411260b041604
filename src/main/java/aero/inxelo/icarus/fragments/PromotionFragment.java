/*
 * Lists newsletters page by page for the promotion section and opens NewsletterDetailsActivity for
 * a tapped item. onViewCreated reads the access token, creates the NewsletterService and loads
 * page 0 through initData. A scroll listener then asks for the next page whenever the list end is
 * visible and no load is running. page, loadingPage and completedAll are shared by the scroll
 * listener and the request callbacks: loadingPage blocks overlapping requests, and completedAll
 * stops paging once a later page comes back empty. The first page replaces listOfNews, while later
 * pages append to it and refresh the adapter.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.NewsletterDetailsActivity;
import aero.inxelo.icarus.adapters.listview.AdapterPromotion;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.model.Newsletter;
import aero.inxelo.icarus.service.NewsletterService;
import aero.inxelo.icarus.viewmodel.NewsletterFilterViewModel;
import aero.inxelo.icarus.viewmodel.NewslettersPaginationFilterViewModel;
import aero.inxelo.icarus.viewmodel.RequestPaginationViewModel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionFragment extends Fragment{
    private AdapterPromotion adapterPromotion;
    private NewsletterService newsletterService;
    private String accessToken;
    /**
     * Null until the first successful reply. Page 0 replaces it with the response list, and later
     * pages append to that same list.
     */
    private ArrayList<Newsletter> listOfNews;
    private boolean alreadyCreated = false;
    private ListView listView;
    /**
     * Zero-based page index, sent with rowsPerPage in every request. A failed request steps it
     * back, so the next scroll asks for the same page again.
     */
    private int page = 0;
    /**
     * Page size sent with every request.
     */
    private int rowsPerPage = 10;
    /**
     * True from the start of initData until a reply or failure is handled; while it is true, the
     * scroll listener ignores the end of the list.
     */
    private boolean loadingPage = false;
    /**
     * Set once a page after the first returns no items; after that, scrolling never requests
     * again.
     */
    private boolean completedAll = false;
    private FrameLayout parentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            // Any views already in the container are removed first; attachToRoot is false, so the
            // fragment manager adds the returned view itself.
            container.removeAllViews();
        }

        return inflater.inflate(R.layout.fragment_promotion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_promo);

        parentView = view.findViewById(R.id.frameLayoutPromotion);
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getContext());

        accessToken = preferences.getString("access_token", "");
        newsletterService = ApiClient.getApiClient().create(NewsletterService.class);

        listView = view.findViewById(R.id.listViewPromotion);
        initData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes listOfNews directly, matching the adapter built from that list.
                Newsletter newsletter = listOfNews.get(position);
                Intent intent = new Intent(getActivity(), NewsletterDetailsActivity.class);
                intent.putExtra("newsId", newsletter.getNewsletterId());
                intent.putExtra("title", newsletter.getTitle());
                intent.putExtra("updated", newsletter.getUpdated());
                intent.putExtra("created", newsletter.getCreated());
                intent.putExtra("imageUrl", newsletter.getImageUrl());
                intent.putExtra("category", newsletter.getNewsletterCategory().getName());
                intent.putExtra("accepted", newsletter.isAccepted());
                intent.putExtra("dateAccepted", newsletter.getDateAccepted());
                intent.putExtra("dateRead", newsletter.getDateRead());
                // The author extra is added only when the newsletter has an author.
                if (newsletter.getUserAuthor() != null)
                    intent.putExtra("author", newsletter.getUserAuthor().getName() + " " + newsletter.getUserAuthor().getSurname());
                intent.putExtra("newsUserJoinedId", newsletter.getNewsletterUserJoinedId());
                getActivity().startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item becomes visible
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    // The end check also passes when every row fits on screen. With 10 rows all
                    // visible, 0 + 10 == 10, so the next page is requested as soon as the first is
                    // shown.
                    if (!loadingPage) {
                        if (!completedAll) {
                            // page is raised before the request is sent, and the callbacks step it
                            // back on failure.
                            page++;
                            initData();

                            System.out.println(page);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // Set before the request goes out, so scroll events during the load are ignored.
        loadingPage = true;
        final ProgressDialog progressDialog = new ProgressDialog(getContext(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        NewsletterFilterViewModel newsletterFilterViewModel = new NewsletterFilterViewModel();
        NewslettersPaginationFilterViewModel newslettersPaginationFilterViewModel = new NewslettersPaginationFilterViewModel();
        newslettersPaginationFilterViewModel.setFilters(newsletterFilterViewModel);
        // Filters are sent empty, and only the page varies between calls; page 2 with 10 rows asks
        // for the third page of ten.
        newslettersPaginationFilterViewModel.setPagination(new RequestPaginationViewModel(this.page, this.rowsPerPage));

        Call<ArrayList<Newsletter>> newsletterCall = newsletterService.getAll(newslettersPaginationFilterViewModel, accessToken);
        newsletterCall.enqueue(new Callback<ArrayList<Newsletter>>() {
            @Override
            public void onResponse(Call<ArrayList<Newsletter>> call, Response<ArrayList<Newsletter>> response) {
                //Update list
                progressDialog.dismiss();
                // The user may have left this section before the reply came.
                if (getActivity() == null)
                    return;
                alreadyCreated = true;
                // An error status has no body: it fails as in onFailure.
                if (!response.isSuccessful()) {
                    page--;
                    loadingPage = false;
                    Toast.makeText(getActivity(), R.string.common_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Page 0 takes the response list itself, and later pages append to it. An empty
                // later page marks the end, and its addAll adds nothing.
                if (page == 0){
                    listOfNews = response.body();
                } else {
                    if (response.body().size() == 0)
                        completedAll = true;

                    listOfNews.addAll(response.body());
                }

                // The no-content view replaces the whole frame, the list included, only when the
                // first page is empty.
                if (listOfNews.size() == 0 && page == 0){
                    View view = getLayoutInflater().inflate(R.layout.layout_none_content, null);
                    TextView textView = view.findViewById(R.id.textViewNoContent);
                    textView.setText(R.string.promo_no_content);

                    parentView.removeAllViews();
                    parentView.addView(view);
                } else {
                    // The adapter is created once, on the first non-empty reply; later pages only
                    // refresh it with the grown list.
                    if (listView.getAdapter() == null){
                        adapterPromotion = new AdapterPromotion(getActivity(), R.layout.listview_item_promotion, listOfNews);
                        listView.setAdapter(adapterPromotion);
                    } else {
                        adapterPromotion.updateData(listOfNews);
                        adapterPromotion.notifyDataSetChanged();
                    }
                }

                // Cleared last, after the list is updated, so the next scroll to the end can
                // request the following page.
                loadingPage = false;
            }

            @Override
            public void onFailure(Call<ArrayList<Newsletter>> call, Throwable t) {
                progressDialog.dismiss();
                System.out.println("Error");
                // The failed page is asked for again at the next scroll to the end.
                page--;
                loadingPage = false;
                if (getActivity() != null)
                    Toast.makeText(getActivity(), R.string.common_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
