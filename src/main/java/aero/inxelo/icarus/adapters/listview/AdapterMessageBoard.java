/*
 * Binds message board entries to rows that show id sign and creation text, the title, and a
 * coloured status strip with an icon. The status has three states, checked in order: unread when
 * dateLastRead is null or empty (red, notifications icon), read but not accepted (accent colour,
 * single tick), and read and accepted (green, double tick).
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.MessageBoard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class AdapterMessageBoard extends ArrayAdapter<MessageBoard> {

    Context context;
    List<MessageBoard> messages;

    public AdapterMessageBoard(Context context, int resource, List<MessageBoard> objects) {
        super(context, resource, objects);
        this.context = context;
        this.messages = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.listview_item_message, null);
        }

        MessageBoard message = getItem(position);

        // A null item leaves the row as inflated or recycled, still holding any text and colours
        // from its earlier bind.
        if (message != null) {

            TextView textViewInfo = rowView.findViewById(R.id.textViewListViewMsgInfo);
            // The info line joins the id sign and the created text with " - ".
            textViewInfo.setText(message.getMessageBoardIdSign() + " - " + message.getCreated());

            TextView textViewTitle = rowView.findViewById(R.id.textViewListViewMsgTitle);
            textViewTitle.setText(message.getTitle());

            ImageView imageView = rowView.findViewById(R.id.imgViewListViewMsgIcon);

            View statusView = rowView.findViewById(R.id.layoutListViewMsgStatus);

            // Unread wins over acceptance, so an accepted message with no read date still shows
            // red.
            if (message.getDateLastRead() == null || message.getDateLastRead().equals("")){
                statusView.setBackgroundColor(context.getResources().getColor(R.color.red));
                imageView.setImageResource(R.drawable.ic_notifications);
            } else if(!message.isAccepted()) {
                statusView.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                imageView.setImageResource(R.drawable.ic_done);
            } else {
                statusView.setBackgroundColor(context.getResources().getColor(R.color.green));
                imageView.setImageResource(R.drawable.ic_done_all);
            }
        }

        return rowView;
    }
}
