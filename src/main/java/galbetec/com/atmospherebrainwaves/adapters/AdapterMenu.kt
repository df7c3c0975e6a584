/*
 * Supplies a fixed six-entry menu to a list view, each row a TextView whose Spanish label is
 * picked by position. Rows are reused: a new row stores its holder as the view tag, and a recycled
 * row gets the holder back from there.
 */
package galbetec.com.atmospherebrainwaves.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import galbetec.com.atmospherebrainwaves.R

class AdapterMenu  constructor(context: Context) : BaseAdapter() {

    private val layoutInflater: LayoutInflater

    init{
        layoutInflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        // Must stay in step with the when branches in getView, which cover positions 0 to 5.
        return 6;
    }

    override fun getItem(position: Int): Any {
        // Items carry no data; the position itself serves as the item and, below, as the id.
        return position;
    }

    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.layout_menu, parent, false);
            viewHolder = ViewHolder(view)
            viewHolder.textView = view.findViewById(R.id.text_view)
            view.tag = viewHolder
        } else {
            view = convertView;
            viewHolder = convertView.tag as ViewHolder;
        }
        // A recycled row still shows its old label, so every position in range must set its text
        // here.
        when(position){
            0 -> viewHolder.textView.text = "Temporizador"
            1 -> viewHolder.textView.text = "Apoya a los desarrolladores"
            2 -> viewHolder.textView.text = "Nuestras apps"
            3 -> viewHolder.textView.text = "Acerca de"
            4 -> viewHolder.textView.text = "Contacta"
            5 -> viewHolder.textView.text = "Dona"
        }
        return view;
    }

    class ViewHolder(view: View) {
        @BindView(R.id.text_view)
        lateinit var textView: TextView

        init {
            ButterKnife.bind(this, view)
        }
    }

}
