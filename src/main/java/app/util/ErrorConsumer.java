/*
 * A shared RxJava Consumer that ignores every value except Throwables, whose stack traces it
 * prints.
 */
package app.util;

import io.reactivex.functions.Consumer;

/**
 * 不关心结果的订阅：收到的值直接丢弃，异常只打印
 */
public class ErrorConsumer implements Consumer<Object> {

    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public void accept(Object value) {
        if (value instanceof Throwable) {
            ((Throwable) value).printStackTrace();
        }
    }
}
