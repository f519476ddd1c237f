/*
 * Adapter that renders each ServiceMenu as an item_grid_fragment_tutu_classify view showing its
 * name and icon. getView reuses the holder stored in a recycled view's tag or inflates a new view
 * and tags it with a holder, then binds only the item at that index. The fromServer flag decides
 * whether every icon is loaded from a verified URL through ImageCacheUtils or set from a drawable
 * resource id.
 */
package com.ixvelio.tutu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.app.utils.ImageCacheUtils;
import com.ixvelio.tutu.app.utils.UrlUtils;
import com.ixvelio.tutu.entity.dto.ServiceMenu;

public class ClassifyTutuBaseAdapter extends BasedAdapter<ServiceMenu> {

    /**
     * Shared by every row; changing it affects rows bound after the change, not rows already
     * shown.
     */
    private boolean fromServer = false;

    private Activity activity;


    public ClassifyTutuBaseAdapter(Activity _activity) {
        // The activity serves only as the LayoutInflater context.
        activity = _activity;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Kept as a local, unlike the other adapters in this package, so no holder outlives the
        // call.
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the container.
            view = LayoutInflater.from(activity).inflate(R.layout.item_grid_fragment_tutu_classify, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // Only the item at index i reaches the holder; an index outside the list makes get throw.
        viewHolder.update(getList().get(i));
        return view;
    }

    private class ViewHolder {
        private ImageView imgItemGridFragmentTutulassify;
        private TextView txtItemGridFragmentTutuClassify;


        ViewHolder(View itemView) {
            imgItemGridFragmentTutulassify = (ImageView) itemView.findViewById(R.id.img_item_grid_fragment_tutu_classify);
            txtItemGridFragmentTutuClassify = (TextView) itemView.findViewById(R.id.txt_item_grid_fragment_tutu_classify);

        }

        public void update(ServiceMenu serviceMenu) {
            txtItemGridFragmentTutuClassify.setText(serviceMenu.getMenuName());
            // If a server URL fails verification, the ImageView is cleared. Local items use a
            // drawable resource id.
            if (fromServer) {
                // Only a URL that passes verifyUrl is reformatted for the image cache and bound to
                // this ImageView by handlerCache.
                if (UrlUtils.verifyUrl(serviceMenu.getMenuIconURL())) {
                    ImageCacheUtils.handlerCache(UrlUtils.formatUrlForIamgeCache(serviceMenu.getMenuIconURL()), imgItemGridFragmentTutulassify);
                } else {
                    imgItemGridFragmentTutulassify.setImageBitmap(null);
                }
            } else {
                imgItemGridFragmentTutulassify.setImageResource(serviceMenu.getMenuIcon());
            }
        }
    }
}
