package jp.gr.java_conf.a0.jdh.parser.comment;

/**
 * The Class FillUpTag.
 * これは、protocolです。<br>
 * これを実装して、<br>
 * ユーザーがコメントが無くても作れます。</p>
 */
public interface FillUpTag {
	// 補完されたタグを示すマーカー。実装:
	// FillUpCommentTag
	// FillUpParamTag
	// FillUpThrowsTag
	// FillUpExceptionTag
}
