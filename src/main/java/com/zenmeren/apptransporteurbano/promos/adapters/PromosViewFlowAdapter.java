/*
 * Shows promotion images in a flowing view, one image per promotion. populateAdapter copies the
 * current promotions from PromotionTable into a local list, and getCount, getItem and getView read
 * only that list, so the caller must call populateAdapter and then notify the adapter before any
 * data appears. getView reuses a recycled row when its tag holds the image holder and otherwise
 * inflates a new one. It then loads the promotion's image through the application's image loader,
 * or falls back to a default drawable.
 */
package com.zenmeren.apptransporteurbano.promos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Promotion;
import com.zenmeren.apptransporteurbano.model.PromotionTable;
import com.zenmeren.commons.utils.StringUtils;

import java.util.ArrayList;

public class PromosViewFlowAdapter extends BaseAdapter {

    /**
     * Keeps the row's ImageView in the view tag so a recycled row skips findViewById.
     */
    private static class PromotionImageHolder {
        ImageView imagen;
    }

	private ArrayList<Promotion> m_alImages = new ArrayList<Promotion>();
	private Context m_context;
	
	public PromosViewFlowAdapter(Context context) {
		m_context = context;
	}
	
	/**
	 * Clearing first makes each call a full replacement, so repeated calls never duplicate
	 * promotions.
	 */
	public void populateAdapter() {
		m_alImages.clear();
		m_alImages.addAll(PromotionTable.getCurrent().getCurrentPromotions());
	}

	@Override
	public int getCount() {
		return m_alImages.size();
	}

	@Override
	public Promotion getItem(int position) {
		return m_alImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the promotion's hashCode, so it is only as stable and distinct as that
		// method.
		return m_alImages.get(position).hashCode();
	}
	
	public int getPositionOfItem(Promotion item) {
		// Matching uses equals through List.indexOf, which gives -1 when the promotion is not in
		// the list.
		return m_alImages.indexOf(item);
	}

	@Override
	public View getView(int position, View vConvert, ViewGroup parent) {
		View view = null;
		PromotionImageHolder holder;
		
		// The instanceof check also rejects a null tag or a tag of another type, and such views
		// are inflated anew.
		if (vConvert != null && vConvert.getTag() instanceof PromotionImageHolder) {
			view = vConvert;
			holder = (PromotionImageHolder) view.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_promo_viewflow, null);
            holder = new PromotionImageHolder();
            holder.imagen = (ImageView) view.findViewById(R.id.item_promo_viewflow_image);
            view.setTag(holder);
		}

        Promotion item = getItem(position);
        if (item != null) {
            // The fallback drawable also replaces whatever image a recycled row showed for an
            // earlier promotion.
            if (!StringUtils.isEmpty(item.getImage())) {
                AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(item.getImage(), holder.imagen);
            } else {
                holder.imagen.setImageResource(R.drawable.img_default_poi_logo);
            }
        }
		
		return view;
	}
}
