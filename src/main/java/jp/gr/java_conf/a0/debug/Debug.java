package jp.gr.java_conf.a0.debug;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * <P>
 * デバッグ用のクラスです。すべてのメソッドは、{@link #DEBUG_MODE}がtrueの場合のみ動作します。<BR/>
 * <BR/>
 *
 */
public class Debug {
	/**
	 * デバッグモードを表します。 製品リリース時には false にセットすること。
	 */
	public static final boolean DEBUG_MODE = false;

	/**
	 * <P>
	 * 指定された条件が false を返す場合、{@link AssertionError}をスローします。<BR/>
	 * 呼び出し側で「このようなケースはあり得ない」という状況を書くことに使用します。
	 * </P>
	 *
	 * @param b
	 *            条件
	 *
	 */
	public static void assert_(final boolean b) {
		// Every check below is skipped when DEBUG_MODE is false, so the condition is never
		// enforced in a release build.
		if (!Debug.DEBUG_MODE) {
			return;
		}
		if (!b) {
			throw (AssertionError) new AssertionError()
					.initCause(new Exception("This case should never occur."));
		}
	}

	/**
	 * 標準出力に文字列を表示します。
	 *
	 * @param str
	 *            文字列
	 */
	public static void print(final String str) {
		if (!Debug.DEBUG_MODE) {
			return;
		}
		System.out.print(str);
	}

	/**
	 * 標準出力に文字列を表示します。
	 *
	 * @param str
	 *            文字列
	 */
	public static void println(final String str) {
		if (!Debug.DEBUG_MODE) {
			return;
		}
		System.out.println(str);
	}

	/**
	 * 警告用のダイアログ・ボックスを表示します。
	 *
	 * @param e
	 *            例外
	 */
	public static void warn(final Throwable e) {
		if (!Debug.DEBUG_MODE) {
			return;
		}
		// A throwaway frame parents the dialog and is disposed once the modal dialog returns.
		final JFrame frame = new JFrame();
		JOptionPane.showMessageDialog(frame, e.getMessage(), "warning",
				JOptionPane.WARNING_MESSAGE);
		frame.dispose();
	}
}
