// Stand-in for the platform (kd.bos): loggers writing through java.util.logging.
package kd.bos.logging;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class LogFactory {
    public static Log getLog(Class<?> cls) {
        Logger logger = Logger.getLogger(cls.getName());
        return new Log() {
            public void info(String msg, Object... args) {
                logger.log(Level.INFO, () -> format(msg, args));
            }

            public void info(String msg, Throwable t) {
                logger.log(Level.INFO, msg, t);
            }

            public void error(String msg, Object... args) {
                logger.log(Level.SEVERE, () -> format(msg, args));
            }

            public void error(String msg, Throwable t) {
                logger.log(Level.SEVERE, msg, t);
            }
        };
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        String text = msg.contains("{0}") ? MessageFormat.format(msg.replace("'", "''"), args) : msg;
        for (Object a : args) {
            text = text.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(a)));
        }
        return text;
    }
}
