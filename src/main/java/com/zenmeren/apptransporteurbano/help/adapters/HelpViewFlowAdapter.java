/*
 * Shows the help screens as a paging set of images, one per Help record read from the help table
 * in page order. The list is empty until populateAdapter is called, and the caller must then
 * notify the view of the change. getView attaches each Help to its image's tag, and the adapter
 * itself listens for image clicks. A click reads that tag back and forwards the Help to the
 * constructing context, which acts as the IOnClickOnImageListener. Images load through the
 * application's image loader, with a default drawable when a record has no image string.
 */
package com.zenmeren.apptransporteurbano.help.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.help.IOnClickOnImageListener;
import com.zenmeren.apptransporteurbano.model.Help;
import com.zenmeren.apptransporteurbano.model.HelpTable;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class HelpViewFlowAdapter extends BaseAdapter implements OnClickListener {

    private Context m_context;
    /**
     * Backing list for getCount and getItem; it is only cleared and refilled, never replaced.
     */
    private ArrayList<Help> m_alPantallasAyuda = new ArrayList<Help>();
    private IOnClickOnImageListener m_clickImageListener;

    /**
     * Constructor. El contexto debe implementar IOnClickOnImageListener.
     *
     * @param context contexto que recibe las pulsaciones sobre las imágenes
     */
    public HelpViewFlowAdapter(Context context) {
        this.m_context = context;
        // The cast throws ClassCastException here if the context does not implement the interface;
        // a null context leaves the listener null, which onClick tolerates.
        this.m_clickImageListener = (IOnClickOnImageListener) context;
    }

    /**
     * Vuelve a cargar la lista de pantallas de ayuda.
     */
    public void populateAdapter() {
        // Clearing first makes repeated calls replace the contents rather than append duplicates.
        m_alPantallasAyuda.clear();

        Criteria criteria = new Criteria(HelpTable.getCurrent());
        // Sorting by the page-order column makes adapter position N the Nth help page.
        criteria.setOrderBy(HelpTable.getCurrent().columnOrderPage, true);

        m_alPantallasAyuda.addAll(HelpTable.getCurrent().findWithCriteria(criteria));
    }

    @Override
    public int getCount() {
        return m_alPantallasAyuda.size();
    }

    @Override
    public Help getItem(int position) {
        return m_alPantallasAyuda.get(position);
    }

    @Override
    public long getItemId(int position) {
        return m_alPantallasAyuda.get(position).hashCode();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpImageHolder holder = null;
        View itemView = null;
        // A recycled view is reused only when its tag is this adapter's holder; anything else gets
        // a fresh inflation.
        if (convertView != null && convertView.getTag() instanceof HelpImageHolder) {
            holder = (HelpImageHolder) convertView.getTag();
            itemView = convertView;
        } else {
            LayoutInflater inflater = (LayoutInflater) m_context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.item_promo_viewflow, null);
            holder = new HelpImageHolder();
            holder.imagen = (ImageView) itemView.findViewById(R.id.item_promo_viewflow_image);
            holder.imagen.setClickable(true);
            // Clickable but not focusable, so a single tap fires the click listener instead of
            // first taking focus.
            holder.imagen.setFocusable(false);
            holder.imagen.setFocusableInTouchMode(false);
            // One listener serves every image; the tapped item is identified from the view tag,
            // not from the position.
            holder.imagen.setOnClickListener(this);
            itemView.setTag(holder);
        }

        Help itemHelp = getItem(position);
        if (itemHelp != null) {
            // The tag is reset on every bind, so a recycled image always refers to the Help it
            // currently shows.
            holder.imagen.setTag(itemHelp);
            if (!StringUtils.isEmpty(itemHelp.getImage())) {
                AppTransporteUrbanoApplication.getInstance().getImageLoader()
                        .displayImage(itemHelp.getImage(), holder.imagen);
            } else {
                holder.imagen.setImageResource(R.drawable.img_default_poi_logo);
            }
        }

        return itemView;
    }


    @Override
    public void onClick(View view) {
        // Ignores clicks from any view other than the help image.
        if (view.getId() == R.id.item_promo_viewflow_image) {
            Help objHelp = (Help) view.getTag();
            if (objHelp != null && m_clickImageListener != null) {
                m_clickImageListener.onClickOnHelpScreen(objHelp);
            }
        }
    }

    private static class HelpImageHolder {
        ImageView imagen;
    }
}
