/*
 * Shows one cell per device in deviceControlList, followed by a single trailing "add" cell, and
 * keeps that list in order as the user drags cells around. Positions 0 to size-1 are devices and
 * position size is the add cell. Clicks and long clicks are sent to OnItemClickedListener.
 * onItemMove keeps the list in step with each drag step. startShakeItem and stopShakeItem switch
 * isItemMoving and rebind every cell, so device cells start or stop the shared rotate animation;
 * itemViewList remembers which views were animated.
 */
package com.fenrora.ysysmarthome.adapter

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.fenrora.lifetime.commonutils.helper.OnItemMoveListener
import com.fenrora.ysysmarthome.R
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean

class RoomAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnItemMoveListener {
    /**
     * Backing list for the device cells; notifyDataSetChanged(list) replaces its contents, and
     * onItemMove reorders it in place.
     */
    private val deviceControlList = ArrayList<ZLWJDeviceControlBean>()
    /**
     * Views whose animation was started while isItemMoving was true; stopShakeItem clears their
     * animation and then empties this list.
     */
    private val itemViewList = ArrayList<View>()
    /**
     * Loaded once by the first onCreateViewHolder and shared by every shaking cell.
     */
    private var animation: Animation? = null
    private var isItemMoving = false
    private var onItemClickedListener: OnItemClickedListener? = null

    fun setOnItemClickedListener(onItemClickedListener: OnItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(parent.context, R.anim.rotate)
            // fillBefore true with fillAfter false means a cell is drawn unrotated once its
            // animation ends or is cleared.
            animation?.fillBefore = true
            animation?.fillAfter = false
        }
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.zlwj_item_room_device_control, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val viewHolder = holder as ViewHolder
        // The click reads the holder's current adapter position, so it follows the cell after
        // reordering.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val currentPosition = viewHolder.adapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return
                }
                // A position equal to deviceControlList.size is the add cell, which is reported as
                // onItemClicked(null, true).
                if (currentPosition < deviceControlList.size) {
                    if (onItemClickedListener != null) {
                        val deviceBean: ZLWJDeviceControlBean?
                        deviceBean = deviceControlList[currentPosition]
                        onItemClickedListener!!.onItemClicked(deviceBean, false)
                    }
                } else {
                    if (onItemClickedListener != null) {
                        onItemClickedListener!!.onItemClicked(null, true)
                    }
                }
            }
        })

        // Long clicks on the add cell are ignored. The method always returns false, so the long
        // press is never reported as consumed.
        viewHolder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                val currentPosition = viewHolder.adapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return false
                }
                if (currentPosition < deviceControlList.size) {
                    if (onItemClickedListener != null) {
                        val deviceBean: ZLWJDeviceControlBean?
                        deviceBean = deviceControlList[currentPosition]
                        // Passes the live adapter position, which can differ from the bound
                        // position after drags; the listener's Boolean result is not used.
                        onItemClickedListener!!.onItemLongClicked(deviceBean!!, currentPosition)
                    }
                }
                return false
            }
        })


        if (position < deviceControlList.size) {
            val deviceBean = deviceControlList[position]
            if (!TextUtils.isEmpty(deviceBean!!.icon)) {
                val icon = deviceBean.icon
                // An icon under the external storage path is decoded as a file; if decoding
                // returns null, the image view keeps whatever it showed before.
                if (icon!!.startsWith(Environment.getExternalStorageDirectory().path)) {
                    val bitmap = BitmapFactory.decodeFile(deviceBean.icon)
                    if (bitmap != null) {
                        viewHolder.iconView.setImageBitmap(bitmap)
                    }
                } else {
                    val resources = viewHolder.itemView.resources
                    // Any other icon is treated as a mipmap resource name and looked up at
                    // runtime; a result of 0 means no such resource, so the default icon is used.
                    val resId = resources.getIdentifier(icon, "mipmap", viewHolder.itemView.context.packageName)
                    if (resId != 0) {
                        viewHolder.iconView.setImageResource(resId)
                    } else {
                        viewHolder.iconView.setImageResource(R.mipmap.icon_device_default)
                    }
                }
            } else {
                viewHolder.iconView.setImageResource(R.mipmap.icon_device_default)
            }
            viewHolder.nameView.text = deviceBean.name
            // While moving, every bind of a device cell starts the shared animation and records
            // the view, so stopShakeItem can stop it later.
            if (isItemMoving) {
                viewHolder.itemView.startAnimation(animation)
                itemViewList.add(viewHolder.itemView)
            }
        } else {
            viewHolder.iconView.setImageResource(R.mipmap.ic_add_gray)
            viewHolder.nameView.text = "添加设备"
            // A recycled holder may have been a shaking device cell, so the add cell clears any
            // running animation.
            viewHolder.itemView.clearAnimation()
        }
    }

    override fun getItemCount(): Int {
        // The extra 1 is the add cell, so an empty list still shows one cell.
        return deviceControlList.size + 1
    }

    /**
     * Example with 3 devices: a move from 1 to 3 (the add cell's slot) removes index 1, leaving
     * size 2; since 3 > 2, the device is inserted at 2, still ahead of the add cell.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition, toPosition)
        var deviceBean: ZLWJDeviceControlBean?
        if (fromPosition >= deviceControlList.size) {
            deviceBean = deviceControlList.removeAt(fromPosition - 1)
        } else {
            deviceBean = deviceControlList.removeAt(fromPosition)
        }
        if (toPosition == 0 || toPosition <= deviceControlList.size) {
            if (deviceBean != null) {
                deviceControlList.add(toPosition, deviceBean)
            }
        } else {
            if (deviceBean != null) {
                deviceControlList.add(toPosition - 1, deviceBean)
            }
        }
    }

    fun startShakeItem() {
        isItemMoving = true
        // Rebinding every cell makes onBindViewHolder start the animation on each device cell.
        notifyDataSetChanged()
    }

    fun stopShakeItem() {
        isItemMoving = false
        notifyDataSetChanged()
        // Rebinding alone never clears device cells, so running animations are stopped here.
        for (view in itemViewList) {
            view.clearAnimation()
        }
        itemViewList.clear()
    }

    fun isItemMoving(): Boolean {
        return isItemMoving
    }

    fun notifyDataSetChanged(deviceControlList: List<ZLWJDeviceControlBean>) {
        this.deviceControlList.clear()
        // Copies the caller's elements, so later changes to the caller's list do not affect the
        // adapter.
        this.deviceControlList.addAll(deviceControlList)
        notifyDataSetChanged()
    }

    fun getDeviceControlList(): List<ZLWJDeviceControlBean> {
        // Returns the internal list itself, which reflects any reordering done by onItemMove.
        return deviceControlList
    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var iconView: ImageView
        internal var nameView: TextView

        init {
            this.iconView = itemView.findViewById(R.id.control_icon)
            this.nameView = itemView.findViewById(R.id.control_name)
        }
    }

    interface OnItemClickedListener {
        /**
         * 点击
         *
         * @param isCreateNew 是否来自添加
         */
        fun onItemClicked(deviceControlBean: ZLWJDeviceControlBean?, isCreateNew: Boolean)

        /**
         * 长点
         */
        fun onItemLongClicked(deviceControlBean: ZLWJDeviceControlBean, position: Int): Boolean
    }
}
