/*
 * Records board attachment metadata through MyBatis mapped statements in the BoardFiles namespace,
 * and removes the matching files from disk through FilesUtil. executeFileService chooses its work
 * from the "mode" entry of paramMap. INSERT and UPDATE add one row per uploaded file map. DELETE
 * removes rows and files. DELETE_ALL reloads the board's stored file list and removes each entry.
 * The three *Info methods take lists of prepared maps and build each folder as the root upload
 * folder plus "/" plus board_code, so the root must be set through the constructor or setter
 * first.
 */
package base.service;

import base.model.Files;
import base.util.FilesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.Logger;

public class FileService {
	/**
	 * Stays empty unless set, in which case the *Info methods build folders of the form "/" +
	 * board_code.
	 */
	private String RootUploadFolder ="";
	/**
	 * Recomputed for every list item, so it only ever holds the folder of the item last processed.
	 */
	private String FullFilePath = "";
	

	public FileService() {

	}
	
	public FileService(String RootUploadFolder)
	{
		this.RootUploadFolder = RootUploadFolder;
	}
	
	
	/**
	 * 파일정보 INSERT,DELETE 처리함수
	 * @param sqlSession
	 * @param paramMap
	 * @param fileList
	 * @throws java.io.IOException
	 */
	public void executeFileService(SqlSession sqlSession, HashMap<String, String> paramMap, List fileList) throws IOException
	{
		FilesUtil fileUtil = new FilesUtil();
		
		HashMap<String,String> fileMap = null;
		
		// upload_path, mode and reg_id must all be present; a missing key makes toString throw
		// NullPointerException.
		String upload_path = paramMap.get("upload_path").toString(); //실제 서버의 저장 경로
		String mode = paramMap.get("mode").toString();
		String reg_id = paramMap.get("reg_id").toString();
		
		
		//파일 업로드가 있을때
		if( fileList != null )
		{
			for( int i=0; i<fileList.size(); i++)
			{
				HashMap file = (HashMap) fileList.get(i);
								
				//file 항목의 keys : file_name, file_type, file_size
				fileMap = new HashMap<String, String>();
				
				// board_code and board_idx are required whenever fileList is non-null, even though
				// they come from paramMap rather than the file map.
				fileMap.put("board_code",paramMap.get("board_code").toString());
				fileMap.put("board_idx",paramMap.get("board_idx").toString());
				
				// Uploaded files keep their real names, so both system-name columns are written
				// empty and original_name carries the stored name.
				fileMap.put("system_name","");
				fileMap.put("original_name", file.get("file_name").toString());
				fileMap.put("file_size", file.get("file_size").toString());
				fileMap.put("original_system_name", "");
				fileMap.put("reg_id", reg_id);
				// file_type is "PHOTO" or "" as produced by FileUpload.uploadSimpleFile, and is
				// stored as board_cat.
				fileMap.put("board_cat", file.get("file_type").toString());
				
				// UPDATE only adds rows for newly uploaded files; earlier rows and files are left
				// as they are.
				if (mode.equals("INSERT") || mode.equals("UPDATE")) {
					sqlSession.insert("BoardFiles.insertBoardFile",fileMap);
				}
				
				if (mode.equals("DELETE")) {
					sqlSession.delete("BoardFiles.deleteBoardFile",fileMap);
					// The boolean result of deleteFile is ignored, so a file missing on disk does
					// not stop the loop.
					fileUtil.deleteFile(fileMap.get("original_name"), upload_path);
				}
			}
		}
		
		
		// Checked separately from fileList; the select uses the whole paramMap as its parameter.
		if( mode.equals("DELETE_ALL") )
		{
			fileList = sqlSession.selectList("BoardFiles.getBoardFileList", paramMap);
			if( fileList != null)
			{
				for( int i=0; i<fileList.size(); i++)
				{
					// The select yields Files objects rather than maps, so only idx and
					// original_name are copied for the delete.
					Files file = (Files)fileList.get(i);
					
					fileMap = new HashMap<String, String>();
					fileMap.put("idx", file.getIdx() );
					fileMap.put("original_name", file.getOriginal_name() );
					
					sqlSession.delete("BoardFiles.deleteBoardFile",fileMap);
					fileUtil.deleteFile(fileMap.get("original_name"), upload_path);
				}
			}
		}
		
		
	}
	
	
	

	/**
	 * 파일정보를 SQL로 삽입(INSERT)하고 실제파일명을 생성한다.
	 * @param sqlMap
	 * @param insertList
	 * @throws Exception
	 */
	public void insertFileInfo(SqlSession sqlMap, List insertList)  throws Exception {
		HashMap paramHash = null;
		FilesUtil fileUtil = new FilesUtil();
		
		for(int i=0; i<insertList.size(); i++) {
			paramHash = (HashMap) insertList.get(i);
			FullFilePath = RootUploadFolder+"/"+(String)paramHash.get("board_code");
			
			// Strips the last extension from system_name on disk and in the map, e.g. "1000.tmp"
			// becomes "1000", so the insert stores the renamed value; a missing system_name key
			// throws NullPointerException.
			if( !paramHash.get("system_name").equals("") )
				fileUtil.renameFile(paramHash, "system_name", FullFilePath);
			
			/* 실제 INSERT문장 수행 */
			sqlMap.insert("BoardFiles.insertBoardFile", paramHash);
	    }
	}

	
	
	/**
	 * sql로 수정하고 실제파일명을 생성한다. 파일수정시 기존에 파일이 없다가 새로 생기거나,
	 * 기존 파일명을 새로운 파일명으로 수정시, 실제파일명과 DB에 입력된 첨부파일명을 달리하여
	 * 파일을 나중에 삭제시 편리하게 작업하기 위한 함수이다.
	 * @param sqlMap
	 * @param updateList
	 * @throws Exception
	 */
	public void updateFileInfo(SqlSession sqlMap, List updateList) throws Exception {
		HashMap paramHash = null;
		FilesUtil fileUtil = new FilesUtil();
		int i = 0;
		
		//original_system_name 과 system_name이 다를 때
		for(i=0; i<updateList.size(); i++) {
			paramHash = (HashMap) updateList.get(i);
			FullFilePath = RootUploadFolder+"/"+ (String) paramHash.get("board_code");
			
			// Only a changed name touches the disk: the old stored file is deleted, then the new
			// upload is renamed. All renames finish before any update runs, so the updates store
			// the stripped names.
			if(!paramHash.get("system_name").equals(paramHash.get("original_system_name"))){
				fileUtil.deleteFile( (String)paramHash.get("original_system_name"), FullFilePath );
					
				if( !paramHash.get("system_name").equals("") )
					fileUtil.renameFile( paramHash, "system_name", FullFilePath );
			}
		}
		
		//sql 수정작업
	    int cnt = 0;
	    for(i=0; i<updateList.size(); i++) {
	    	HashMap hashMap = (HashMap) updateList.get(i);
	    	// Sums the affected-row counts across all items for the debug log.
	    	cnt += sqlMap.update("BoardFiles.updateBoardFile", hashMap);
	    }
	    if(logger.isDebugEnabled()) {
	        logger.debug("파일정보 수정개수: " + cnt);
	    }
	}
	
	
	/**
	 * 파일정보를 sql로 삭제하고 실제 파일명도 삭제한다.
	 * @param sqlMap
	 * @param deleteList
	 * @throws Exception
	 */
	public void deleteFileInfo(SqlSession sqlMap, List deleteList) throws Exception {
		HashMap paramHash = null;
		FilesUtil fileUtil = new FilesUtil();
		
		for(int i=0; i<deleteList.size(); i++) {
			paramHash = (HashMap) deleteList.get(i);
			FullFilePath = RootUploadFolder+"/"+(String)paramHash.get("board_code");
			
			// An empty system_name skips the disk delete, but the row is still deleted.
			if( !paramHash.get("system_name").equals(""))
				fileUtil.deleteFile( (String)paramHash.get("system_name"), FullFilePath );
			
			int cnt = sqlMap.delete("BoardFiles.deleteBoardFile", paramHash);
			if(logger.isDebugEnabled()) {
				logger.debug("파일정보 삭제개수: " + cnt);
			}
	    }
	}
	

	public void setRootUploadFolder(String rootUploadFolder) {
		this.RootUploadFolder = rootUploadFolder;
	}
	
	public String getRootUploadFolder() {
		return RootUploadFolder;
	}
	
	/**
	 * Per-instance log4j logger named after the runtime class.
	 */
	private final Logger logger = Logger.getLogger(getClass());
}
