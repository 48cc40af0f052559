package com.fenrora.lifetime.share.bean;

/**
 * Plain data holder for one card; all fields are public and nothing is validated.
 */
public class CardDataItem {
    //图片链接
    public String imagePath;
    //用户名称
    public String userName;
    //点赞数
    public int  likeNum;
    //图片数量
    public int imageNum;
    //视频链接
    public String videoLink;
    //视频封面
    public String videoImage;

}
