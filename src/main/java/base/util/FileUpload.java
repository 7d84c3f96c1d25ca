/*
 * Parses a multipart request with commons-fileupload and writes its file parts into a folder under
 * the configured upload root. The request constructor does the parsing and creates the target
 * folder; the upload methods then write the kept items. The two uploadFile variants give timestamp
 * names and purge files older than three days. uploadSimpleFile keeps the original names, adds
 * "(n)" on clashes, and returns the file_name/file_size/file_type maps that
 * FileService.executeFileService reads. The getters report the last item processed.
 */
package base.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class FileUpload  {
	/**
	 * Stays empty with the no-argument constructor, so the upload methods then write nothing.
	 */
	private List fileItems = new ArrayList();
	private String RootUploadFolder = "";
	private String originalFileName = "";
	private String originalFileExtension = "";
	private String uploadFileName = "";
	private String uploadFolder = "";
	private String fileSize = "";
	private String encoding = "utf-8";	
	private long lastMillis = 0;	// 같은 밀리초에 저장되는 파일끼리 이름이 겹치지 않게 마지막으로 쓴 값

	public FileUpload() {
		
	}
	
	public FileUpload(HttpServletRequest request, String encoding ) throws FileUploadException, FileNotFoundException
	{
		this.encoding = encoding;
		// The encoding is assigned before parsing because both the header decoding and getParamMap
		// read it.
		setServletFileUpload(request);
	}
	
	private void setServletFileUpload(HttpServletRequest request) throws FileNotFoundException, FileUploadException {
		ResourceManager resource = new ResourceManager();
		RootUploadFolder = resource.getUploadPath();
		
		DiskFileItemFactory factory = new DiskFileItemFactory(); // request객체를 파싱하여 매개변수(파일의 Upload정보를 읽어)은 설정하고 우리가 실제로 업로드하는 작업은 ServletFileUpload
		// A threshold of 0 makes the factory spool every uploaded item to a temporary disk file
		// instead of keeping it in memory.
		factory.setSizeThreshold(0);					// 에서 작업
		
		ServletFileUpload fu = new ServletFileUpload(factory);
		// A larger file makes parseRequest throw, and the exception leaves the constructor as a
		// FileUploadException.
		fu.setFileSizeMax(50 * 1024 * 1024); 			// 업로드할 파일 용량 제한(바이트단위) : 최대 50MB로 제한
		fu.setHeaderEncoding(encoding);					// 다국어로 인코딩하게 처리.

		fileItems  = fu.parseRequest(request);
		HashMap<String, String> params = getParamMap();	

		// UploadFolder must arrive as a form field; when it is absent, string concatenation
		// appends the text "null".
		uploadFolder = RootUploadFolder + params.get("UploadFolder");	
		File fileForRepositoryPath = new File(uploadFolder);
		
		// Rejects values such as "/../other" whose canonical path resolves outside the root.
		if (!isWithinFolder(RootUploadFolder, fileForRepositoryPath))
			throw new FileNotFoundException("Error Make FileUpload Folder");
		
		if (!fileForRepositoryPath.exists() && !fileForRepositoryPath.mkdirs()) // 경로가 없으면 경로 만들기
			throw new FileNotFoundException("Error Make FileUpload Folder");
		
		factory.setRepository(fileForRepositoryPath);   // 임시파일 저장 경로 지정
	}
	
	/**
	 * Canonical paths resolve ".." and links. Appending the separator stops a root "/data/up" from
	 * matching "/data/upload2". The root itself is accepted, and an IOException counts as outside.
	 */
	private static boolean isWithinFolder(String baseFolder, File target) {
		try {
			String base = new File(baseFolder).getCanonicalPath();
			String path = target.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.equals(base) || path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 파일 업로드 
	 */
	public void uploadFile() {
		try {
			// Process the uploaded items
	        Iterator iterator = fileItems.iterator(); 
	        FileItem fileitem  = null;
	        
	        while (iterator.hasNext ()) 
	        {
	        	fileitem = (FileItem)iterator.next();
	                  
	        	// Each file part overwrites the name and size fields, so with several files the
	        	// getters describe only the last.
	        	if (!fileitem.isFormField ()) {
	        		originalFileName = fileitem.getName();

	        		// Each name is strictly greater than the previous one: two writes in
	        		// millisecond 1000 become "1000.tmp" and "1001.tmp".
	        		uploadFileName = Long.toString(lastMillis = Math.max(System.currentTimeMillis(), lastMillis + 1)) + ".tmp";
	        		File file = new File ( uploadFolder+"/" + uploadFileName );
	                        
	        		fileitem.write(file) ;   // 파일 저장
	        		fileSize = Long.toString(file.length()); 
	        	}
            }
	        
	        //디렉토리 파일 정리
	        int expiredDays = 3;
	        FilesUtil filesUtil = new FilesUtil();
	        // The purge runs after the writes and deletes any file in the folder whose name
	        // contains a dot and that is older than three days. Exceptions are printed, not
	        // rethrown.
	        filesUtil.deleteExpiredFile(uploadFolder, expiredDays);
	        
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			System.out.println("===========================================");
			System.out.println(e.getMessage());
		}
	}

	
	/*
	 * 파일 업로드 (확장자를 지정하고자 할때, getFileExtension=true)
	 */
	public void uploadFile(boolean getFileExtension) {
		try {
			// Process the uploaded items
	        Iterator iterator = fileItems.iterator(); 
	        FileItem fileitem  = null;
	        String file_name = "";
	        
	        while (iterator.hasNext ()) 
	        {
	        	fileitem = (FileItem)iterator.next();
	                  
	        	if (!fileitem.isFormField ()) {
	        		originalFileName = fileitem.getName();
	        		// Strips any client path using either separator, e.g. "C:\docs\a.pdf" gives
	        		// "a.pdf".
	        		file_name = originalFileName.substring( Math.max(originalFileName.lastIndexOf("\\"), originalFileName.lastIndexOf("/"))+1 );
	        		// With no dot, lastIndexOf returns -1, so the whole name becomes the
	        		// extension: "README" gives "1000.README".
	        		originalFileExtension = file_name.substring( file_name.lastIndexOf(".")+1 );  //확장자

	        		uploadFileName = Long.toString(lastMillis = Math.max(System.currentTimeMillis(), lastMillis + 1)) + "." + originalFileExtension;
					File file = new File ( uploadFolder+"/" + uploadFileName );
	                        
	        		fileitem.write(file) ;   // 파일 저장
	        		fileSize = Long.toString(file.length()); 
	        	}
            }
	        
	        //디렉토리 파일 정리
	        int expiredDays = 3;
	        FilesUtil filesUtil = new FilesUtil();
	        filesUtil.deleteExpiredFile(uploadFolder, expiredDays);
	        
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			System.out.println("===========================================");
			System.out.println(e.getMessage());
		}
	}
	
	
	/**
	 * 동일한 파일이름에 임시적인 이름을 부여하지 않고 실제 파일이름을 가진채 '파일이름(1)'과 같이 처리한다.
	 * @return 업로드된 파일정보(file_name, file_size, file_type) 목록
	 */

	public List uploadSimpleFile() throws FileNotFoundException
	{
		FilesUtil filesUtil = new FilesUtil();
		List resultFiles = new ArrayList();
		HashMap<String,String> fileMap = null;
		
		try {
			// Process the uploaded items
	        Iterator iterator = fileItems.iterator(); 
	        FileItem fileitem  = null;
	        int file_cnt = 0;
	        String file_name = "";
	        String file_name_strip = "";
	        
	        while (iterator.hasNext ()) 
	        {
	        	fileitem = (FileItem)iterator.next();
	                  
	        	// File inputs left empty in the form have a blank name and are skipped.
	        	if (!fileitem.isFormField () && fileitem.getName() != null && !fileitem.getName().equals("") ) 
	        	{
	        		originalFileName = fileitem.getName();
	        		file_name = originalFileName.substring( Math.max(originalFileName.lastIndexOf("\\"), originalFileName.lastIndexOf("/"))+1 );
	        		// Splits at the last dot: "a.tar.gz" gives "a.tar" and ".gz"; a name without a
	        		// dot keeps its whole name and gets an empty extension.
	        		int dot = file_name.lastIndexOf(".") > -1 ? file_name.lastIndexOf(".") : file_name.length();
	        		file_name_strip = file_name.substring(0, dot ); 
	        		originalFileExtension = file_name.substring( dot );  //점을 포함한 확장자 (없으면 "")
	        		
	        		file_cnt = filesUtil.getExistFileCount(file_name, uploadFolder);
	        		
	        		// If "a.pdf" and "a(1).pdf" already exist, the count is 2 and the file is
	        		// saved as "a(2).pdf".
	        		if( file_cnt > 0 )
	        			uploadFileName = file_name_strip +"("+file_cnt + ")" + originalFileExtension;
	        		else
	        			uploadFileName = file_name_strip + originalFileExtension;
	        		
	        		File file = new File ( uploadFolder+"/" + uploadFileName );

	                fileitem.write(file) ;   // 파일 저장
	        		fileSize = Long.toString(file.length()); 
	        		
	        		fileMap = new HashMap();
					fileMap.put("file_name", uploadFileName);
					fileMap.put("file_size", fileSize);
				
					String fieldName = fileitem.getFieldName();
					// Any field name containing "_PHOTO" marks the file as PHOTO.
					if( fieldName.indexOf("_PHOTO") != -1 ) {
						fileMap.put("file_type", "PHOTO");	
					} else {
						fileMap.put("file_type", "");
					}
					
					resultFiles.add(fileMap);
	        	}
	        	
	        	// Reset after every item, so a form field that follows the last file leaves these
	        	// getters empty.
	        	originalFileName = "";
	    		originalFileExtension = "";
	    		uploadFileName = "";
            }
	        
	        return resultFiles;
		}
		catch (Exception e) 
		{
			// On failure, the maps for files already written are still returned by the last line.
			e.printStackTrace();
			System.out.println("===========================================");
			System.out.println(e.getMessage());
		}
		
		return resultFiles;
	}

	
	//업로드된  파라미터 데이터를 HashMap 으로 변환한다.
	public HashMap<String, String> getParamMap()  {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		
		try {
			// Process the uploaded items
	        Iterator iterator = fileItems.iterator(); 
	        FileItem fileitem  = null;
	        String fieldName = "";

	        while (iterator.hasNext ()) {
	        	fileitem = (FileItem)iterator.next();
	        	fieldName = fileitem.getFieldName();
	        	
				if (fileitem.isFormField()){
					// Values are decoded with the request encoding; a repeated field name keeps
					// its last value.
					paramMap.put(fieldName,  fileitem.getString(encoding));       
				}
	        }
	        
			return paramMap;
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("===========================================");
			System.out.println(e.getMessage());
		}
		
		return paramMap;
	}
	
	
	public String getUploadFolder()
	{
		return uploadFolder;
	}

	public String getUploadFileName()
	{
		return uploadFileName;
	}
	
	public String getOriginalFileName()
	{
		return originalFileName;
	}
	
	public String getFileSize()
	{
		return fileSize;
	}
}
