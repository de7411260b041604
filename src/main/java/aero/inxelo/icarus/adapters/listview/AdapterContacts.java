/*
 * Binds users to contact rows with a name, a title and an avatar. The default user icon is set
 * first and is then replaced by a Picasso load from the user's image URL when one exists.
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.User;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterContacts extends ArrayAdapter<User> {

    Context context;
    List<User> users;

    public AdapterContacts(Context context, int resource, List<User> objects) {
        super(context, resource, objects);
        this.context = context;
        this.users = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.listview_item_contacts, null);
        }

        User user = getItem(position);

        TextView textViewName = rowView.findViewById(R.id.txtViewItemContactName);
        // Surname comes first, then one space, then name: a surname S and name N give "S N".
        textViewName.setText(user.getSurname() + " " + user.getName());

        TextView textViewTitle = rowView.findViewById(R.id.txtViewItemContactTitle);
        textViewTitle.setText(user.getTitle());

        ImageView imageView = rowView.findViewById(R.id.imgViewItemSimpleIcon);
        // The default icon is set on every bind, so a recycled row never shows the previous user's
        // photo, either while the new load is pending or when this user has no URL.
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_user));

        // A null URL skips the load and cancels one still pending for the recycled row. Load
        // exceptions are printed and do not stop the row from rendering.
        if (user.getImageUrl() != null) {
            try {
                Picasso.with(context)
                        .load(user.getImageUrl())
                        .into(imageView);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        } else {
            Picasso.with(context).cancelRequest(imageView);
        }

        return rowView;
    }
}
