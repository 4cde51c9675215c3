/*
 * Builds an error reply of any response type: the caller supplies a constructor and an error
 * setter, and the helper creates a SubErrorType with code, description and optional data and
 * stores it in a fresh response.
 */
package ru.welvatec.smev3;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import ru.welvatec.abonent.error_v1.ErrorCodeEnum;
import ru.welvatec.abonent.error_v1.SubErrorType;

/**
 * Общие функции обработчиков сервисов.
 */
public class CommonHandler {

    /**
     * Ответ абоненту с ошибкой без дополнительных данных
     */
    public static <T> T createErrorResponse(Supplier<T> responseFactory, BiConsumer<T, SubErrorType> errorSetter,
                                            ErrorCodeEnum code, String description) {
        // Passes null data, so the error carries only its code and description.
        return createErrorResponse(responseFactory, errorSetter, code, description, null);
    }

    /**
     * Ответ абоненту с ошибкой: новый объект ответа, в который записана ошибка с кодом, описанием и
     * дополнительными данными (data может быть null)
     */
    public static <T> T createErrorResponse(Supplier<T> responseFactory, BiConsumer<T, SubErrorType> errorSetter,
                                            ErrorCodeEnum code, String description, String data) {
        SubErrorType error = new SubErrorType();
        error.setErrorCode(code);
        error.setDescription(description);
        error.setData(data);
        // The response is created only after the error is fully filled, so the setter always
        // receives a complete SubErrorType.
        T response = responseFactory.get();
        errorSetter.accept(response, error);
        return response;
    }
}
