package com.norretro.imlibrary.huanxin

//刷新环信消息会话列表事件
class RefreshEMConvEvent{
}
