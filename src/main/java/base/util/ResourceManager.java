/*
 * Reads settings from sysenv.properties. The file's path is resolved once in the constructor and
 * kept in PropertyFile, and each getter then creates a PropertyReader and looks up one key in that
 * file.
 */
package base.util;

public class ResourceManager {

	private String PropertyFile = "";

	public ResourceManager(){
		PropertyReader prop = new PropertyReader();
		PropertyFile = prop.getFilePath("sysenv.properties");
	}
	public ResourceManager(String WIN){
		PropertyReader prop = new PropertyReader();
		PropertyFile = prop.getFilePath("sysenv.properties");
		// Drops the first character of the resolved path, e.g. "/a/b.properties" becomes
		// "a/b.properties".
		PropertyFile = PropertyFile.substring(1, PropertyFile.length());
	}

	public String get(String KeyName){
		PropertyReader prop = new PropertyReader();
		return prop.getProperty(PropertyFile, KeyName);
	}

	public String getUploadPath() {
		PropertyReader prop = new PropertyReader();
		String fileUploadsRootFolder = prop.getProperty(PropertyFile, "upload.path");

		return fileUploadsRootFolder;
	}

	public int getUploadFileSize() {
		PropertyReader prop = new PropertyReader();
		// Integer.parseInt throws NumberFormatException when upload.size is not a decimal integer.
		int file_size = Integer.parseInt(prop.getProperty(PropertyFile, "upload.size"));

		return file_size;
	}

	public String getLangXmlPath() {
		// Resolved by file name on its own, not through PropertyFile.
		return new PropertyReader().getFilePath("language.xml"); 
	}

	public String getDefaultLang() {
		PropertyReader prop = new PropertyReader();
		String lang = prop.getProperty(PropertyFile, "lang.default");
		return lang;
	}

	public String getPropertyFile(){
		return this.PropertyFile;
	}

}
