package com.yy.sdk;

/**
 * reqShare uses the first registered ShareSDK. toScene and the webpage fields arrive as "" when
 * the request omits them.
 */
public interface ShareSDK {
	/**
	 * 分享文本
	 * @param text
	 * 		要分享的文本
	 * @param toScene
	 * 		分享到哪里
	 */
	public void shareText(String text, String toScene);

	/**
	 * 分享图片
	 * @param imagePath
	 * 		图片路径
	 * @param thumbSize
	 * 		缩略图大小
	 * @param toScene
	 * 		分享到哪里
	 */
	public void shareImage(String imagePath, int thumbSize, String toScene);

	/**
	 * 分享网页
	 * @param title
	 * 		标题
	 * @param desc
	 * 		描述
	 * @param url
	 * 		网页地址
	 * @param thumbImagePath
	 * 		图片路径
	 * @param toScene
	 * 		要分享到哪里,可以是空字符串
	 */
	public void shareWebpage(String title, String desc, String url, String thumbImagePath, String toScene);
}
