/*
 * Binds newsletters to promotion rows with title, category name, an author line, a read and
 * accepted status icon, and a picture decoded from a Base64 string held in the newsletter.
 * updateData replaces the shown rows by refilling the adapter's backing list. Every visual field
 * is rewritten on each bind, so recycled rows carry nothing over.
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.Newsletter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AdapterPromotion extends ArrayAdapter<Newsletter> {

    Context context;
    List<Newsletter> newsletters;

    public AdapterPromotion(Context context, int resource, List<Newsletter> objects) {
        super(context, resource, objects);
        this.context = context;
        this.newsletters = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.listview_item_promotion, null);
        }

        Newsletter newsletter = getItem(position);

        if (newsletter != null) {
            TextView textViewTitle = rowView.findViewById(R.id.textViewPromotionTitle);
            textViewTitle.setText(newsletter.getTitle());

            TextView textViewCategory = rowView.findViewById(R.id.textViewPromotionCategory);
            // The category is read without a null check, so every newsletter shown needs one.
            textViewCategory.setText(newsletter.getNewsletterCategory().getName());

            TextView textViewDate = rowView.findViewById(R.id.textViewPromotionDate);
            // The author line is only written when an author exists; otherwise it is cleared.
            if (newsletter.getUserAuthor() != null)
                textViewDate.setText(newsletter.getUserAuthor().getName() + " " + newsletter.getUserAuthor().getSurname() + ", " + newsletter.getCreated());
            else
                textViewDate.setText("");

            ImageView imageView = rowView.findViewById(R.id.imgPromotionImage);

            ImageView imageStatus = rowView.findViewById(R.id.imageViewNewsStatusRead);
            // Status is checked in order. Unread, meaning a null or empty dateRead, shows the mail
            // icon. Read and accepted shows the double tick. Read but not accepted shows a single
            // check.
            if(newsletter.getDateRead() == null || newsletter.getDateRead().equals("")){
                imageStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_email));
            } else if(newsletter.isAccepted()){
                imageStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_double_tick));
            } else{
                imageStatus.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_check));
            }

            // A recycled row shows no earlier newsletter's picture.
            imageView.setImageDrawable(null);
            try {
                if (newsletter.getNewsletterImage() != null) {
                    // Strip a data URI prefix before decoding the Base64 payload
                    String base64Image = newsletter.getNewsletterImage().getImage();
                    // indexOf returns -1 when there is no comma, so adding 1 gives 0 and the whole
                    // string is decoded. With a comma, "prefix,payload" becomes "payload".
                    String encodedImage = base64Image.substring(base64Image.indexOf(",") + 1);
                    byte[] decodedBytes = Base64.decode(encodedImage, Base64.DEFAULT);
                    // decodeByteArray returns null when the bytes are not a decodable image, which
                    // leaves the view empty. Invalid Base64 makes Base64.decode throw
                    // IllegalArgumentException, which the catch prints.
                    Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                    imageView.setImageBitmap(decodedBitmap);
                }
            } catch (Exception e){
                System.out.println(e.getMessage());
            }

        }

        return rowView;
    }

    /**
     * Shows the given newsletters. getView reads rows through getItem, which uses the list given
     * to the constructor, so that list takes the new rows (a copy first, as the caller may pass
     * that very list) and the list view is notified.
     */
    public void updateData(ArrayList<Newsletter> newsletters){
        this.newsletters = newsletters;
        List<Newsletter> rows = new ArrayList<>(newsletters);
        // clear and addAll operate on the constructor's list. With the ArrayAdapter default of
        // notifying on change, each call refreshes the list view.
        clear();
        addAll(rows);
    }
}
