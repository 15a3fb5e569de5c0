/*
 * Holds an image folder's path, name, image list and cover, with equality that compares path and
 * name ignoring case.
 */
package zty.sdk.appealimage;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable{
   public String path;
   public String name;
   public ArrayList<ImageItem> images;
   public ImageItem cover;
   
   @Override
public boolean equals(Object o) {
	try{
		ImageFolder other = (ImageFolder)o;
		// If o is null or this path or name is null, or the cast fails, the result falls back to
		// Object.equals identity.
		if (other != null && this.path != null && this.name != null) {
			return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
		}
	}catch(ClassCastException e){
		e.printStackTrace();
	}
	return super.equals(o);
}
}
