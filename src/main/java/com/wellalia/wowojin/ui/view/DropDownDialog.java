/*
 * Wraps an AlertDialog that lists Item entries as single-choice rows, each with an optional icon
 * and a text. The constructor stores the items and the listener and builds the dialog at once, and
 * show only displays that prebuilt dialog. Tapping a row dismisses the dialog and passes the item
 * to ItemSelectedListener, except for the cancel type, which only closes it.
 */
package com.wellalia.wowojin.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.MediaSupportActivity;
import com.galdador.foundation.apache.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DropDownDialog {

    private AlertDialog dialog;

    private Context context;
    private String title;
    private List<Item> items= new ArrayList<>();
    private ItemSelectedListener itemSelectedListener;


    public DropDownDialog(Context context, String title, List<Item> items,
                          ItemSelectedListener itemSelectedListener) {
        super();
        this.context = context;
        this.title = title;
        // The given list replaces the empty default and the adapter reads it directly; a null list
        // fails as soon as the dialog asks for its count.
        this.items = items;
        this.itemSelectedListener = itemSelectedListener;

        setupDialog();

    }

    public DropDownDialog(Context context, List<Item> items, ItemSelectedListener itemSelectedListener) {
        this(context, null, items, itemSelectedListener);
    }

    private void setupDialog() {

        ListAdapter baseAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Item does not override hashCode, so the id is the object's identity hash.
                return getItem(position).hashCode();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.dropdown_dialog_item_layout, null, false);
                ImageView itemImageView = (ImageView) itemView.findViewById(R.id.item_image_view);
                TextView itemTextView = (TextView) itemView.findViewById(R.id.item_text_view);

                Item item = (Item) getItem(position);
                // Items whose imageResourceId equals NO_IMAGE skip setImageResource, leaving the
                // image view as the layout defines it.
                if (item.imageResourceId != Item.NO_IMAGE) {
                    itemImageView.setImageResource(item.imageResourceId);
                }

                itemTextView.setText(item.text);

                return itemView;
            }
        };

        // A checked index of -1 starts the list with no row selected.
        dialog = new AlertDialog.Builder(context).setSingleChoiceItems(baseAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The dialog closes before the item is handled; an exception while dismissing is
                // printed and does not stop the selection.
                try {
                    dialogInterface.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Item item = items.get(which);
                if (itemSelectedListener != null) {
                    // Items with the same type as MediaSupportActivity.CANCEL_PHOTO never reach
                    // the listener; when no listener is set, no item reaches one.
                    if (item.type == MediaSupportActivity.CANCEL_PHOTO.type) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemSelectedListener.onSelected(item);
                    }
                }
            }
        }).create();

        // isNotBlank skips null, empty and whitespace-only titles, so the constructor without a
        // title shows none.
        if (StringUtils.isNotBlank(title)) {
            dialog.setTitle(title);
        }
    }

    public void show() {

        dialog.show();

    }

    /**
     * type decides routing in the click handler, imageResourceId holds a drawable id or NO_IMAGE,
     * and text fills the row label.
     */
    public static class Item {
        public static final int NO_IMAGE = 0;
        public int type;
        public int imageResourceId;
        public String text;

        public Item(int type, int imageResourceId, String text) {
            super();
            this.type = type;
            this.imageResourceId = imageResourceId;
            this.text = text;
        }
    }

    public interface ItemSelectedListener {
        public void onSelected(Item item);
    }
}
