// Stand-in for the Qiniu short-video SDK's recording settings.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    private long maxRecordDuration;
    private String videoCacheDir;
    private String videoFilepath;

    public PLRecordSetting setMaxRecordDuration(long maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
        return this;
    }

    public PLRecordSetting setVideoCacheDir(String videoCacheDir) {
        this.videoCacheDir = videoCacheDir;
        return this;
    }

    public PLRecordSetting setVideoFilepath(String videoFilepath) {
        this.videoFilepath = videoFilepath;
        return this;
    }
}
