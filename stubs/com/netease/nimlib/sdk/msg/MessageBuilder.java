// Stand-in for the NetEase NIM SDK's message factory: builds a local message object.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment) {
        return new CustomMessage(sessionId, sessionType, content, attachment);
    }

    /**
     * Unlike the NIM SDK's message, which also carries a unique id, a time and a send status, this
     * one keeps only the four given values and exposes just the attachment.
     */
    private static class CustomMessage implements IMMessage {
        final String sessionId;
        final SessionTypeEnum sessionType;
        final String content;
        final MsgAttachment attachment;

        CustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.content = content;
            this.attachment = attachment;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }
    }
}
