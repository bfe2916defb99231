/*
 * Base adapter for the editor's panel lists. It inflates item_panel, wires one click handler for
 * each holder and remembers at most one picked position. Subclasses fill each row's icon or label
 * in bind and decide in onItemClick what a tap does. Picking or clearing rebinds the whole list,
 * and onBindViewHolder then paints the picked row in the selection colour and every other row in
 * itemBackground.
 */
package k5;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quasania.beautyface.R;

/**
 * Base of the panel lists: items of icon and label, inflated with the parent's context, a tap per
 * item and at most one picked item, drawn on the selection colour.
 */
public abstract class PanelAdapter extends RecyclerView.Adapter<PanelAdapter.Holder> {

    /**
     * Background for unpicked rows; subclasses may replace it in their constructor.
     */
    protected int itemBackground = Color.TRANSPARENT;

    /**
     * NO_POSITION means no row is picked.
     */
    private int selected = RecyclerView.NO_POSITION;

    protected abstract void bind(Holder holder, int position);

    protected abstract void onItemClick(int position);

    /**
     * Unmarks the picked item; notify redraws the list.
     */
    public void clearSelection(boolean notify) {
        selected = RecyclerView.NO_POSITION;
        if (notify) {
            // A full rebind, so the old highlight is also removed.
            notifyDataSetChanged();
        }
    }

    protected void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_panel, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured, because a holder is
                // reused for other positions as the list scrolls.
                onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Compared by position, so the highlight follows the row index and not the data behind it.
        holder.itemView.setBackgroundColor(position == selected
                ? holder.itemView.getContext().getColor(R.color.selectedBackground) : itemBackground);
        bind(holder, position);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        /**
         * Both views come from item_panel; a subclass may leave either one unused.
         */
        final ImageView icon;

        final TextView label;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.itemIcon);
            label = itemView.findViewById(R.id.itemLabel);
        }
    }
}
