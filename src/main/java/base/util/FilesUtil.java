package base.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class FilesUtil {
	
	public FilesUtil() {
		
	}
	
	/**
	 * 만료된 임시파일들을 삭제한다.
	 * @param directory
	 * @param expiredDay
	 * @return 삭제한 파일 개수
	 */
	public int deleteExpiredFile(String directory, int expiredDay)
	{
		int deleteCount = 0;
		
		File dir = new File (directory);
		
		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File file) {
				//파일만 받아들임
				return !file.isDirectory();
			}
		};
		
		//파일만 받아들임
		 File[] files = dir.listFiles(fileFilter);
		 
		for (int i=0; files != null && i<files.length; i++)	//폴더가 없으면 지울 파일도 없다
		{
			// Only names containing a dot are candidates. Names without one, such as those left by
			// renameFile(HashMap, ...), are never removed here.
			int dot = files[i].getName().lastIndexOf(".");
			if(dot != -1){
				long modifiedTime = files[i].lastModified();
				long currentTime = System.currentTimeMillis();
				long pastTime = currentTime - modifiedTime;
				// Three days is 259,200,000 ms, and a file must be strictly older than that.
				long expiredTime = 86400000L * expiredDay; //하루는 86400000 밀리초
				
				if ( pastTime > expiredTime ){ 
					// Counted before delete() and its result is ignored, so this counts expired
					// files found.
					deleteCount ++;
					files[i].delete(); //만료일 이상 지난 파일(.으로 구분되어지는: 임시 .tmp파일 등) 삭제함.
				}
			}
		}
		 
		return deleteCount;
	}


	/**
	 * 파일명을 바꾼다.
	 * @param source
	 * @param target
	 * @param fullFolderName
	 * @return
	 * @throws java.io.IOException
	 */
	public boolean renameFile(String source, String target, String fullFolderName)   throws IOException {
		// A null or empty folder resolves the names against the working directory.
		if( fullFolderName == null || fullFolderName.equals("") ){
			fullFolderName = "";
		} else {
			fullFolderName += "/";
		}
		
		source = fullFolderName + source ;
		target = fullFolderName + target ;
		
		File sourceFile = new File(source);
		if(sourceFile.renameTo(new File(target))){
			if (sourceFile.exists() ) { //이름 변경 후 원본이 남아 있으면 삭제
				sourceFile.delete();
			}
			return true;
		}
		return false;
	}

	
	/**
	 * 해시맵으로 파일명을 바꾼다.
	 * @param hashMap
	 * @param target
	 * @param fullFolderName
	 * @throws java.io.IOException
	 */
	public void renameFile(HashMap hashMap, String target, String fullFolderName) throws IOException {
		// Strips the last extension: "1700.tmp" becomes "1700" and "a.b.jpg" becomes "a.b". The
		// map is updated even if the rename returns false; with no dot nothing changes.
		String oldFile = (String)hashMap.get(target); //임시로 만들어진 파일이름 이므로 .tmp가 붙는다.
		int dot = oldFile.lastIndexOf(".");
		if(dot != -1){//확장자가 있을 때만 처리
			String newFile = oldFile.substring(0, dot); //우리가 저장할 실제 파일이름(확장자(.jpg 등) 삭제)
			renameFile(oldFile, newFile, fullFolderName); //파일이름을 변경하고
			hashMap.remove(target); //기존 임시 파일이름을 해시맵에서 삭제하고
			hashMap.put(target, newFile); //해시맵에 확장자를 뗀 새 파일이름을 넣어준다.
		}
	}

	
	/**
	 * 파일을 삭제한다.
	 * @param fileName
	 * @return
	 */
	public boolean deleteFile(String fileName, String fullFolderName)   throws IOException {
		if( fullFolderName == null || fullFolderName.equals("") ){
			fullFolderName = "";
		}
		else{
			fullFolderName += "/";
		}
		// Returns false, without throwing, when the file is missing or cannot be deleted.
		return new File(fullFolderName + fileName).delete();
	}

	/**
	 * 지정한 경로의 텍스트 파일을 읽는다.
	 * @param fileName
	 * @return
	 * @throws java.io.IOException
	 */
	public String readTextFile(String fileName, String fullFolderName) throws IOException{
		// No separator is added here, unlike deleteFile, so fullFolderName must end with "/".
		String readTextFileName = fullFolderName + fileName;
		
		StringBuffer sb_result = new StringBuffer();
	
		// Uses the platform default charset, and every line, the last included, ends with "\n".
		try (FileReader fr = new FileReader(readTextFileName); BufferedReader br = new BufferedReader(fr)) {
		  String line = null;
		  while ((line = br.readLine()) != null) {
		    sb_result.append(line).append("\n");
		  }
		} catch (IOException e) { 
			System.out.println(e.toString());
			throw e;
		}

		return sb_result.toString();
	}
	
	
	/**
	 * 지정한 경로의 텍스트 파일을 주어진 인코딩으로 읽는다.
	 * @param fileName
	 * @return
	 * @throws java.io.IOException
	 */
	public String readTextFile(String fileName, String fullFolderName, String encoding) throws IOException{
		String readTextFileName = fullFolderName + fileName;
		
		StringBuffer sb_result = new StringBuffer();
		FileInputStream fi = null;
		InputStreamReader is = null;
		BufferedReader br = null;

		try {
		  fi = new FileInputStream(readTextFileName);
		  is = new InputStreamReader(fi,encoding);
		  br = new BufferedReader(is);
		  
		  String line = null;
		  while ((line = br.readLine()) != null) { 
			  sb_result.append(line).append("\n");
		  }
		} catch (IOException e) { 
			System.out.println(e.toString());
			throw e;
		}  finally{
			if (br != null) br.close();
			if (is != null) is.close();
			if (fi != null) fi.close();
		}
		
		return sb_result.toString();
	}
	

	/**
	 * 같은 이름의 파일이 있으면 '이름(1)', '이름(2)' 순으로 비어 있는 번호까지 센다.
	 * @param fileName
	 * @param fullFolderName
	 * @return
	 * @throws java.io.IOException
	 */
	public int getExistFileCount(String fileName, String fullFolderName) throws IOException
	{
		boolean check = true;
		int cnt = 0;
		File file = null;
		int dot = fileName.lastIndexOf(".") > -1 ? fileName.lastIndexOf(".") : fileName.length();
		String file_name = fileName.substring(0, dot );
		String file_ext = fileName.substring( dot );	//점을 포함한 확장자 (없으면 "")
		
		// Stops at the first free name, so gaps matter: if "a.pdf" is missing it returns 0 even
		// when "a(1).pdf" exists.
		String findFileName = fullFolderName + "/" + fileName;
		
		while(check){
			file = new File(findFileName);
			
			if(!file.exists())
			{
				check = false;
				break;
			}
			cnt += 1;
			fileName = file_name + "(" + cnt +")" + file_ext;
			
			findFileName = fullFolderName + "/" + fileName;
		}
		
		return cnt;
	}
			
}
