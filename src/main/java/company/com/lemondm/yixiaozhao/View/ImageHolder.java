/*
 * RecyclerView holder whose item view must itself be an ImageView.
 */
package company.com.lemondm.yixiaozhao.View;

import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(View itemView) {
        super(itemView);
        // Throws ClassCastException if the inflated item view is not an ImageView.
        imageView = (ImageView) itemView;
        imageView.setElevation(3.0f);
        imageView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
    }
}
