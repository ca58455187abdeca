/*
 * Writes log text to a file only when the system property logger is set, to any value; otherwise
 * every call does nothing. If the file cannot be opened, output falls back to System.err.
 */
package jp.gr.java_conf.a0.debug;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class Logger {
	public final static Logger LOG;
	private static boolean WRITE_MODE = false;
	static {
		if (System.getProperty("logger") != null) {
			WRITE_MODE = true;
		}
		// Constructed after WRITE_MODE is decided, so LOG opens debug.log whenever the property is
		// present.
		LOG = new Logger("debug.log");
	}
	private PrintStream stream = null;

	public Logger(final String file) {
		if (WRITE_MODE) {
			try {
				stream = new PrintStream(new FileOutputStream(file));
			} catch (final IOException e) {
				stream = System.err;
			}
		}
	}

	@Override
	protected void finalize() throws Exception {
		if (WRITE_MODE) {
			stream.close();
		}
	}

	public synchronized void print(final String message) {
		if (WRITE_MODE) {
			stream.print(message);
		}
	}

	public synchronized void println(final String message) {
		if (WRITE_MODE) {
			stream.println(message);
		}
	}

	public synchronized void record(final String message) {
		if (WRITE_MODE) {
			this.println(message);
		}
	}

	public synchronized void record(final Throwable e) {
		if (WRITE_MODE) {
			e.printStackTrace(stream);
		}
	}
}
