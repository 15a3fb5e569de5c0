package zty.sdk.model;

/**
 * Wraps a single image URL string, which stays null until setImageurl is called.
 */
public class ImagePath {
	private String imageurl;

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getImageurl() {
		return imageurl;
	}
	

}
