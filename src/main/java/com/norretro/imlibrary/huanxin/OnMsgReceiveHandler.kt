package com.norretro.imlibrary.huanxin

import com.hyphenate.chat.EMMessage

/**
 * Relays received message batches to one registered listener. setOnRegisterOnPushMessageListener
 * replaces any earlier listener, and passing null clears it; with no listener set,
 * onReceiverMessage drops the batch.
 */
object OnMsgReceiveHandler {
    private val TAG = "OnMsgReceiveHandler"

    private var mListener: OnRegisterOnPushMessageListener? = null
    fun onReceiverMessage(messages: MutableList<EMMessage>?){
        if(mListener!=null){
            mListener?.onMessageReceive(messages)
        }

    }
    fun setOnRegisterOnPushMessageListener(listener: OnRegisterOnPushMessageListener?) {
        mListener = listener
    }
    interface OnRegisterOnPushMessageListener {
        fun onMessageReceive(msgInfo: MutableList<EMMessage>?)
    }
}
