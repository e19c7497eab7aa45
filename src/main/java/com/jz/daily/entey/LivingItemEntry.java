/*
 * Carries one item of a live text feed as eleven String fields, with a getter and setter for each
 * and nothing else. No value is parsed or checked, so times, names and ids stay as received text
 * and may be null.
 */
package com.jz.daily.entey;

import java.io.Serializable;

public class LivingItemEntry implements Serializable
{
    /**
     * A fixed serialization version keeps a serialized entry readable only while field changes
     * stay compatible.
     */
    private static final long serialVersionUID = 45L;
    private String txt;    // 内容
    private String liveid; // 该条直播所对应的liveid
    private String txttype;//文字信息类型
    private String avatar; // 主持人的头像
    private String rename; // 主持人姓名
    /**
     * retime and writeTime are Strings, so comparing them compares text, not points in time.
     */
    private String retime; // 微博发布时间
    private String reFrom; // 微博发布端
    private String retxt;  // 对应的微博内容
    private String picName;//图片名称
    private String writeName;//记者名称
    private String writeTime;//记者写稿时间
    
    
    
    /**
     * Accessors are plain: setters store the reference they are given, and getters return it, or
     * null until it is set.
     */
    public String getWriteName() {
		return writeName;
	}

	public void setWriteName(String writeName) {
		this.writeName = writeName;
	}

	public String getWriteTime() {
		return writeTime;
	}

	public void setWriteTime(String writeTime) {
		this.writeTime = writeTime;
	}

	public String getTxt()
    {
        return txt;
    }

    public void setTxt(String txt)
    {
        this.txt = txt;
    }

    public String getLiveid()
    {
        return liveid;
    }

    public void setLiveid(String liveid)
    {
        this.liveid = liveid;
    }

    public String getTxttype()
    {
        return txttype;
    }

    public void setTxttype(String txttype)
    {
        this.txttype = txttype;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public String getRename()
    {
        return rename;
    }

    public void setRename(String rename)
    {
        this.rename = rename;
    }

    public String getRetime()
    {
        return retime;
    }

    public void setRetime(String retime)
    {
        this.retime = retime;
    }

    public String getReFrom()
    {
        return reFrom;
    }

    public void setReFrom(String reFrom)
    {
        this.reFrom = reFrom;
    }

    public String getRetxt()
    {
        return retxt;
    }

    public void setRetxt(String retxt)
    {
        this.retxt = retxt;
    }

    public String getPicName()
    {
        return picName;
    }

    public void setPicName(String picName)
    {
        this.picName = picName;
    }
}
