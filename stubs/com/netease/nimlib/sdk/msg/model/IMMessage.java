// Stand-in for the NetEase NIM SDK's message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public interface IMMessage {

    MsgAttachment getAttachment();
}
