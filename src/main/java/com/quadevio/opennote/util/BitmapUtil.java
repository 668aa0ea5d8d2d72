package com.quadevio.opennote.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.controller.AppController;

import java.util.ArrayList;

public class BitmapUtil {

    public interface OnScreenshotListener {
        void onScreenshot(Bitmap bitmap);
    }

    /**
     * Draws every item of the list, one under the other, on the note colour (or the app
     * background when the note has none) and hands the tall bitmap over on a worker thread. The
     * items are drawn after the pending layout pass, so a scroll asked for just before is done.
     */
    public static void getScreenshotFromRecyclerView(Activity activity, CoroutineExecutor executor, RecyclerView recyclerView, OnScreenshotListener listener, String hexColor) {
        recyclerView.post(() -> {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
            ArrayList<Bitmap> items = new ArrayList<>();
            int height = 0;
            int count = adapter == null ? 0 : adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                Bitmap item = drawItem(recyclerView, adapter, i, width);
                if (item != null) {
                    items.add(item);
                    height += item.getHeight();
                }
            }
            final int totalHeight = Math.max(1, height);
            final int background = TextUtils.isEmpty(hexColor) ? AppController.getAppBackgroundColor(activity) : ColorUtils.parseColor(hexColor);
            executor.execute(() -> {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), totalHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(background);
                int top = 0;
                for (Bitmap item : items) {
                    canvas.drawBitmap(item, 0, top, null);
                    top += item.getHeight();
                    item.recycle();
                }
                listener.onScreenshot(bitmap);
            });
        });
    }

    /**
     * An item on screen is drawn as it is; any other one is bound to a new holder of its own.
     */
    @SuppressWarnings("unchecked")
    private static Bitmap drawItem(RecyclerView recyclerView, RecyclerView.Adapter adapter, int position, int width) {
        View view;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            view = holder.itemView;
        } else {
            holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            view = holder.itemView;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
