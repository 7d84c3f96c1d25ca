package base.model;

/**
 * 게시판 첨부파일 한 행 (BoardFiles.getBoardFileList 결과)
 */
public class Files {
	/**
	 * There are no setters: rows get their values from the BoardFiles.getBoardFileList query
	 * result.
	 */
	private String idx;
	private String original_name;

	public String getIdx() {
		return idx;
	}

	public String getOriginal_name() {
		return original_name;
	}
}
