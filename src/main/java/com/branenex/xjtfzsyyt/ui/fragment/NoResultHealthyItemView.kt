/*
 * Builds a card for one health item: a title, a result line and a list of name, value and
 * reference rows that ignores taps. getContentView fixes the list's height from one measured row
 * times a row count, binds the adapter and texts, and returns the inflated root. attachToViewGroup
 * adds that root to a parent. ListViewAdapter feeds the rows and reuses row views through a
 * ViewHolder kept in each view's tag.
 */
package com.branenex.xjtfzsyyt.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import com.branenex.xjtfzsyyt.home.R
import com.branenex.xjtfzsyyt.home.bean.HealthyItemBean
import com.branenex.xjtfzsyyt.home.bean.HealthyKV
import com.fenrora.lifetime.commonutils.util.SizeUtils

import java.util.ArrayList

import kotlin.TypeCastException

/**
 *没有扭转事件的itemView
 */
class NoResultHealthyItemView(viewGroup: ViewGroup,private val healthyBean:HealthyItemBean, private val listViewMaxLength:Int) {
    /**
     * Inflated with attachToRoot false, so the parent's layout params apply but the view joins a
     * parent only through attachToViewGroup or the caller.
     */
    val rootView = LayoutInflater.from(viewGroup.context).inflate(R.layout.dialog_healthy_iteminfo,viewGroup,false)

    private val titleView=rootView.findViewById<TextView>(R.id.title)
    private val resultView=rootView.findViewById<TextView>(R.id.subtitle)
    private val listView=rootView.findViewById<ListView>(R.id.list_view)

    fun getContentView():View{
        // A max of 0 means no cap. With max 5, eight items get the height of 5 rows and the rest
        // scroll inside the ListView; three items get 3 rows.
        if (listViewMaxLength!=0&&healthyBean.items.size>=listViewMaxLength){
            listView.layoutParams.height=getListViewHeight(listViewMaxLength)
        }else{
            listView.layoutParams.height= getListViewHeight(healthyBean.items.size)
        }
        listView.adapter= ListViewAdapter(healthyBean.items)
        listView.onItemClickListener=null

        titleView.text=healthyBean.nameZh
        resultView.text=healthyBean.getResultZh()
        return rootView
    }
    /**
     * Each call runs getContentView again, so height, adapter and texts are reset before the view
     * is added.
     */
    fun attachToViewGroup(viewGroup: ViewGroup){
        viewGroup.addView(getContentView())
    }

    /**
     * measure(0,0) passes an UNSPECIFIED spec, giving the row's natural height. For example, 40px
     * rows and 3 items give 120px plus 25dp in pixels, and zero items give just the 25dp.
     */
    private fun getListViewHeight(itemNum: Int):Int{
        val item=LayoutInflater.from(rootView.context).inflate(R.layout.item_healthy_report_heatrate,listView,false)
        item.measure(0,0)
        return item.measuredHeight*itemNum+ SizeUtils.dp2px(25f)
    }




    class ListViewAdapter(itemList:ArrayList<HealthyKV>):BaseAdapter(){
        private val dataList=itemList
        override fun getItem(position: Int): HealthyKV {
            return dataList[position]
        }

        override fun getItemId(position: Int): Long {
            // Every row reports id 0.
            return 0
        }

        override fun getCount(): Int {
            return  dataList.size
        }

        /**
         * A recycled convertView keeps the holder stored in its tag, so findViewById runs only
         * when a new row is inflated.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view:View
            val holder:ViewHolder
            if (convertView==null){
                view=LayoutInflater.from(parent?.context).inflate(R.layout.item_healthy_report_heatrate,parent,false)
                holder=ViewHolder(view)
                view.tag=holder
            }else{
                view=convertView
                // A recycled view with no ViewHolder tag throws TypeCastException.
                holder=view.tag as ViewHolder?
                    ?: throw TypeCastException("null cannot be cast to non-null type com.branenex.xjtfzsyyt.ui.fragment.NoResultHealthyItemView.ListViewAdapter.ViewHolder")
            }
            val bean=getItem(position)
            holder.name.text=bean.nameZh
            holder.value.text=bean.value
            holder.reference.text=bean.reference
            return view
        }

        class ViewHolder(v: View){
            var name:TextView=v.findViewById(R.id.name)
            var value:TextView=v.findViewById(R.id.value)
            var reference:TextView=v.findViewById(R.id.reference)
        }
    }
}
