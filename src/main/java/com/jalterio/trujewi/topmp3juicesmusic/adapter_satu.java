package com.jalterio.trujewi.topmp3juicesmusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * List adapter whose rows come from main.dataparse of the owning datfar_pencarian screen; the
 * count and every position follow that list.
 */
class adapter_satu extends BaseAdapter
{
    private Context mContext;
    /**
     * The top-list screen whose dataparse feeds every row and whose context inflates rows and
     * loads images. The constructor sets it once.
     */
    private datfar_pencarian main;



    /**
     * Keeps only a reference to the activity, so every call reads dataparse as it currently is.
     * The list redraws only on notifyDataSetChanged.
     */
    adapter_satu(datfar_pencarian activity) {
        main = activity;
    }


    public int getCount() {
        // Read live: an empty dataparse means zero rows and no getView calls.
        return main.dataparse.size();
    }

    /**
     * Returns the position itself, not the data entry; callers read dataparse by that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds a row's views so that findViewById runs once per inflated row, not on every bind.
     */
    private static class ViewHolderItem {
        TextView info;
        TextView title;
        TextView duration;
        TextView stream_url;
        TextView artwork_url;
        TextView likes_count,playback_count,original_content_size;
        ImageView ImageList;
    }



    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolderItem viewHolder = null;

        // Rows are created once and then recycled. A recycled row always carries the
        // ViewHolderItem set as its tag here, which is what the cast in the else branch relies on.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.cell, null);
            viewHolder = new ViewHolderItem();
            viewHolder.title = rowView.findViewById(R.id.name);
            viewHolder.info = rowView.findViewById(R.id.like);
            viewHolder.duration = rowView.findViewById(R.id.i1);
            viewHolder.likes_count = rowView.findViewById(R.id.i2);
            viewHolder.playback_count = rowView.findViewById(R.id.i3);
            viewHolder.original_content_size = rowView.findViewById(R.id.i4);
            viewHolder.artwork_url = rowView.findViewById(R.id.imgs);
            viewHolder.stream_url = rowView.findViewById(R.id.code);
            viewHolder.ImageList = rowView
                    .findViewById(R.id.imageView);
            rowView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();

        }

        // position is in 0 to getCount() - 1. Each field below reads the same entry again.
        String duration = main.dataparse.get(position).duration,
                duration2;

        // duration must be a decimal count of milliseconds; Long.parseLong throws
        // NumberFormatException otherwise, and that escapes getView.
        long milliseconds = Long.parseLong(duration);
        // Only minutes and seconds are printed; hours are not shown. UTC, so that no zone offset
        // is added to the length.
        SimpleDateFormat minutes = new SimpleDateFormat("mm:ss");
        minutes.setTimeZone(TimeZone.getTimeZone("UTC"));
        // For example, 215000 ms gives 03:35. 3600000 ms (one hour) gives 00:00, since hours are
        // not printed.
        duration2 = minutes.format(new Date(milliseconds));

        // Must be a decimal count of bytes. Double.valueOf throws NumberFormatException on other
        // text and NullPointerException on null.
        String size = main.dataparse.get(position).original_content_size,
                size2;


        // Bytes divided by 1048576 (1024 × 1024) give megabytes, e.g. 3670016 bytes → 3.5.
        Double initialValue = Double.valueOf(size),
                convertValue = Double.valueOf("1048576"),
                calculatedValue = initialValue / convertValue;


        // Keeps at most two decimals and drops trailing zeros: 3.5 → "3.5", 2.0 → "2". The decimal
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat("##.##");
        // No integer digit is forced, so a value under 1 MB loses its leading zero: 524288 bytes →
        // 0.5 → ".5". 3932160 bytes → 3.75 stays "3.75".
        size2 = df.format(calculatedValue);



        // Removes every literal occurrence of the bracketed tag from the title; String.replace
        // does not treat it as a pattern.
        viewHolder.title.setText(main.dataparse.get(position).title.replace("[originaldangdut.com]", ""));
        // The artwork and stream URLs are also written into row TextViews, beside the labelled
        // counts.
        viewHolder.artwork_url.setText(main.dataparse.get(position).artwork_url);
        viewHolder.stream_url.setText(main.dataparse.get(position).stream_url);
        viewHolder.duration.setText("Duration: "+duration2);
        viewHolder.likes_count.setText("Like : "+main.dataparse.get(position).likes_count);
        viewHolder.playback_count.setText("Play : "+main.dataparse.get(position).playback_count);
        // The shown size carries the label and unit, e.g. "Size : 3.5 MB".
        viewHolder.original_content_size.setText("Size : "+size2+" MB");
        // Picasso drops any earlier pending load on a recycled ImageView, so a reused row does not
        // end up with another position's artwork.
        Picasso.with(main).load(main.dataparse.get(position).artwork_url).transform(new image_bulat()).into(viewHolder.ImageList);



        return rowView;
    }

}
