/*
 * Exposes three plain-text GET endpoints under "files" for checking and controlling the
 * file-exchange timer. Status is read from the shared TimerFilesSettings singleton, through its
 * stopped flag and its error list. Stopping and starting go through the injected SmevFilesTimer
 * bean. Restart depends on a fixed order: stop, clear errors, call init, then report the outcome
 * from the stopped flag.
 */
package ru.welvatec.smev.web;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.ExampleObject;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ejb.EJB;
import jakarta.ejb.Stateless;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import ru.welvatec.smev3.files.SmevFilesTimer;
import ru.welvatec.smev3.files.TimerFilesSettings;

@Stateless
@Path("files")
@Tag(name = "/files - Обмен запросами через файлы",description = "Имя логера для `logging.properties`:  \n        " +
        "```\n        ru.welvatec.smev.web.FilesRest.level = FINE\n        ```")
public class FilesRest {

    private static final String REQ_TIMER_STATE = "checkStateTimer";
    private static final String REQ_RESTART_TIMER = "clearErrorsAndRestartTimer";
    private static final String REQ_STOP_TIMER = "stopTimer";


    /**
     * This is the same timer bean that stop and restart act on. The flags reported here come from
     * TimerFilesSettings, not from this bean.
     */
    @EJB
    private SmevFilesTimer ejbTimer;


    @GET
    @Produces(MediaType.TEXT_PLAIN)
    @Path(REQ_TIMER_STATE)
    @Operation(summary = "Проверка работоспособности таймера обработки очереди",
            description = "возвращает состояние и список ошибок, если они имеются")
    @ApiResponses(@ApiResponse(responseCode = "200",
            content = @Content(mediaType = MediaType.TEXT_PLAIN,
            schema = @Schema(implementation = String.class),examples  = @ExampleObject("true"))))
    public Response checkStateTimer() {
        // For example, a stopped timer with errors ["a", "b"] yields "Состояние таймера:
        // остановлен\nОшибки: a\nb". An empty list leaves nothing after "Ошибки: ".
        String state = "Состояние таймера: " + (TimerFilesSettings.getInstance().isTimerStopped() ? "остановлен":"работает");
        state += "\nОшибки: " + String.join("\n",TimerFilesSettings.getInstance().getErrors());
        return Response.ok(state).build();
    }

    @GET
    @Produces(MediaType.TEXT_PLAIN)
    @Path(REQ_RESTART_TIMER)
    @Operation(summary = "Перезапустить таймер обработки файлов и очистить список ошибок. Настройки так же будут перезачитаны",
            description = "возвращает true перезапуск успешен и false в противном случае")
    @ApiResponses(@ApiResponse(responseCode = "200",
            content = @Content(mediaType = MediaType.TEXT_PLAIN,
                    schema = @Schema(implementation = Boolean.class),examples  = @ExampleObject("true"))))
    public Response clearErrorsAndRestartTimer() {
        // The error list is emptied between stop and init, so init runs with no errors left from
        // the previous run.
        ejbTimer.stopTimer();
        TimerFilesSettings.getInstance().getErrors().clear();
        ejbTimer.init();
        // The response is true only when the stopped flag is false after init. A failed start
        // therefore shows up as false, not as an error status.
        return Response.ok(!TimerFilesSettings.getInstance().isTimerStopped()).build();
    }

    @GET
    @Produces(MediaType.TEXT_PLAIN)
    @Path(REQ_STOP_TIMER)
    @Operation(summary = "Остановить таймер обработки файлов", description = "возвращает true если таймер остановлен и false в противном случае")
    @ApiResponses(@ApiResponse(responseCode = "200",
            content = @Content(mediaType = MediaType.TEXT_PLAIN,
                    schema = @Schema(implementation = Boolean.class),examples  = @ExampleObject("true"))))
    public Response stopTimer() {
        ejbTimer.stopTimer();
        // This returns whatever the flag reads after stopTimer, not a fixed true.
        return Response.ok(TimerFilesSettings.getInstance().isTimerStopped()).build();
    }


}
