/*
 * Fetches the latest app version info and saves it when an update is offered. getURL builds the
 * request from the version endpoint with source and version query parameters; start copies the
 * url, size, version, description and is_update children of the reply into a new App on the Logo,
 * using "" for any that are missing; end writes those values to helper only when is_update is "1".
 */
package com.caltarel.groupdishes.main.task;

import com.caltarel.groupdishes.Logo;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.other.entity.App;

import org.dom4j.Element;

public class CheckAppTask extends Task {
	private Logo mLogo;
	
	public CheckAppTask(Logo logo) {
        super(logo);
        this.mLogo=logo;
    }

	@Override
	public String getURL() {
		String url = MyUtils.setUrlParam("http://api.recipes.example/com_recipe/android_version.php","source","android_cr");
        url = MyUtils.setUrlParam(url,"version","1.0.0");
        return url;
	}

	@Override
	public void start(Element e) {
		mLogo.app=new App();
    	// A missing child element becomes "" rather than null.
    	mLogo.app.setUrl(e.element("url")!=null? e.elementText("url") : "");
    	mLogo.app.setSize(e.element("size")!=null? e.elementText("size") : "");
    	mLogo.app.setVersion(e.element("version")!=null? e.elementText("version") : "");
    	mLogo.app.setDescription(e.element("description")!=null? e.elementText("description") : "");
    	mLogo.app.setIsUpdate(e.element("is_update")!=null? e.elementText("is_update") : "");
	}

	@Override
	public void end(String result) {
		if(mLogo.app!=null&&"1".equals(mLogo.app.getIsUpdate())){
		helper.putValue("desc", mLogo.app.getDescription());
		helper.putValue("version",mLogo.app.getVersion());
		helper.putValue("size", mLogo.app.getSize());
		helper.putValue("url",mLogo.app.getUrl());
		helper.putValue("is_update", mLogo.app.getIsUpdate());
		}
	}

	@Override
	public void progressbarShow() {
		
	}
	

}
