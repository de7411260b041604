/*
 * Shows the signed-in user's profile from the default shared preferences and lets the user pick an
 * app language and switch whether the username is saved. onCreateView clears the container and
 * inflates the layout. onViewCreated then binds the views, fills in name, title and company,
 * builds the language list from the comma-separated "languages" preference, and wires two
 * listeners. Choosing a spinner entry whose ISO code differs from the current one calls
 * LanguageUtil.setLocale and the host MainActivity's changeNavDrawerLocale. Flipping the switch
 * writes "profileSaveUsername" back to the same preferences.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.MainActivity;
import aero.inxelo.icarus.R;
import aero.inxelo.icarus.adapters.spinners.SpinnerLanguageAdapter;
import aero.inxelo.icarus.model.Language;
import aero.inxelo.icarus.utilities.LanguageUtil;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyProfileFragment extends Fragment {
    private Spinner spinner;
    private TextView txtFullName;
    private TextView txtTitle;
    private TextView txtCompany;
    private ImageView imgProfile;
    /**
     * Languages offered by the spinner, in the order their codes appear in the "languages"
     * preference; spinner positions index straight into this list.
     */
    private List<Language> languageList;
    private Switch switchSaveUsername;

    public MyProfileFragment() {
        
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_profile);

        spinner = view.findViewById(R.id.spinnerProfileLanguage);
        txtFullName = view.findViewById(R.id.txtProfileFullName);
        txtTitle = view.findViewById(R.id.txtProfileTitle);
        txtCompany = view.findViewById(R.id.txtProfileCompany);
        imgProfile = view.findViewById(R.id.imageViewProfilePicture);
        switchSaveUsername = view.findViewById(R.id.switchProfileSaveUsername);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(view.getContext());

        // Name, surname and title fall back to an empty string when absent, while company and
        // languages fall back to null.
        String name = preferences.getString("user_name", "");
        String surname = preferences.getString("user_surname", "");
        String title = preferences.getString("user_title", "");
        preferences.getString("user_imageUrl", null);
        String company = preferences.getString("company", null);
        preferences.getString("api_path", null);
        String languages = preferences.getString("languages", null);
        boolean saveUsername = preferences.getBoolean("profileSaveUsername", false);

        // The stored flag defaults to off, and it is applied before the change listener is
        // attached below, so restoring it does not write the preference back.
        switchSaveUsername.setChecked(saveUsername);

        // Splits on commas with no trimming, so "en,hr" gives "en" and "hr", but "en, hr" gives
        // "en" and " hr", and the padded code matches no language below.
        List<String> languageItems = Arrays.asList(languages.split(","));

        txtFullName.setText(name + " " + surname);
        txtTitle.setText(title);
        txtCompany.setText(company);

        languageList = new ArrayList<>();

        // Only these five codes are recognised, and each Language object is built once here.
        Language en = new Language();
        en.setName("English");
        en.setIsoCode("en");

        Language hr = new Language();
        hr.setName("Hrvatski");
        hr.setIsoCode("hr");

        Language es = new Language();
        es.setName("Español");
        es.setIsoCode("es");

        Language ru = new Language();
        ru.setName("русский");
        ru.setIsoCode("ru");

        Language he = new Language();
        he.setName("עִבְרִית");
        he.setIsoCode("he");

        // The result follows the preference order, not the declaration order above: "hr,en" puts
        // Hrvatski at position 0 and English at 1. Unknown codes are skipped, and a repeated code
        // adds the same object twice.
        for (String value : languageItems) {
            if (value.equals("en")) {
                languageList.add(en);
            }

            if (value.equals("ru")) {
                languageList.add(ru);
            }

            if (value.equals("hr")) {
                languageList.add(hr);
            }

            if (value.equals("he")) {
                languageList.add(he);
            }

            if (value.equals("es")) {
                languageList.add(es);
            }
        }

        SpinnerLanguageAdapter spinnerLanguageAdapter =
                new SpinnerLanguageAdapter(getContext(), R.layout.spinner_language_item, languageList);
        spinner.setAdapter(spinnerLanguageAdapter);

        // Preselects the entry matching the current locale code; getLanguagePosition gives -1 when
        // that code is not in the list.
        int index = getLanguagePosition(LanguageUtil.getLanguage(getContext()));
        spinner.setSelection(index);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Language language = languageList.get(position);

                // Acts only when the chosen code differs from the current one, so reselecting the
                // current entry, or the spinner reporting its preset selection, leaves the locale
                // alone.
                if (!LanguageUtil.getLanguage(getContext()).equals(language.getIsoCode())) {
                    LanguageUtil.setLocale(getContext(), language.getIsoCode());
                    ((MainActivity) getActivity()).changeNavDrawerLocale(language.getIsoCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        switchSaveUsername.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor prefsEditor = preferences.edit();
                prefsEditor.putBoolean("profileSaveUsername", isChecked);
                // commit writes synchronously, and the stored flag is what the switch reads the
                // next time this screen is built.
                prefsEditor.commit();
            }
        });
    }

    /**
     * Linear search of languageList by ISO code. The loop stops at the first match, and running
     * off the end (i equal to the size) maps to -1. For example, with [en, hr] the code "hr"
     * returns 1 and "es" returns -1.
     */
    private int getLanguagePosition(String currentIsoCode){
        int i = 0;
        for (; i < languageList.size(); i++){
            if (currentIsoCode.equals(languageList.get(i).getIsoCode()))
                break;
        }

        return i == languageList.size() ? -1 : i;
    }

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

        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }
}
