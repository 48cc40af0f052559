/*
 * Backs a grid of health items, and each cell shows the item's name and its Chinese result. Cells
 * are recycled: a ViewHolder is stored in the view's tag when the view is first inflated and read
 * back on reuse, and every style is set again on each bind. The font size shrinks as the result
 * gets longer, and the colour and border show whether the result is one of two normal values.
 */
package com.branenex.xjtfzsyyt.ui.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.branenex.xjtfzsyyt.home.R
import com.branenex.xjtfzsyyt.home.bean.HealthyItemBean

/**
 * Description : gridiView适配器
 */
class GridViewAdapter(itemList: List<HealthyItemBean>) : BaseAdapter(){

    private val healthyItemList : List<HealthyItemBean> = itemList

    class ViewHolder(v: View) {
        var name : TextView = v.findViewById(R.id.name)
        var status : TextView = v.findViewById(R.id.status)
    }

    override fun getItem(position: Int): HealthyItemBean {
        return healthyItemList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return healthyItemList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ViewHolder
        val v: View

        if (convertView == null) {
            v = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_healthy_report, parent, false)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            // Reuse assumes that convertView came from this adapter, so its tag holds a
            // ViewHolder.
            holder = v.tag as ViewHolder
        }
        val healthyBean = getItem(position)
        val result = healthyBean.getResultZh()
        holder.name.text = healthyBean.nameZh
        holder.status.text = result
        if (result.length > 1) {
            // The size is 8 + 16/(length − 1): length 2 gives 24, length 3 gives 16 and length 5
            // gives 12, tending toward 8. A result of length 0 or 1 takes 24.
            holder.status.textSize = 8 + 16F / (result.length - 1)
        } else {
            holder.status.textSize = 24f
        }

        // Any other result, including an empty one, is shown in orange.
        if (result != "标准" && result != "正常") {
            holder.status.setTextColor(Color.parseColor("#FFAB22"))
            holder.status.setBackgroundResource(R.drawable.shape_circle_lightorange_border1dp)
        } else {
            holder.status.setBackgroundResource(R.drawable.shape_circle_lightgreen_border1dp)
            holder.status.setTextColor(Color.parseColor("#B4E57E"))
        }


        return v
    }

}
