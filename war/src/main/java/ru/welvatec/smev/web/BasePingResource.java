/*
 * Answers GET ping under each subclass's resource path with the constant text pong, so a plain
 * probe can check that the module is deployed and responding.
 */
package ru.welvatec.smev.web;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import io.swagger.v3.oas.annotations.Operation;

/**
 * Базовый REST-ресурс модуля с проверкой доступности: GET {путь ресурса}/ping.
 */
public abstract class BasePingResource {

    @GET
    @Path("ping")
    @Produces(MediaType.TEXT_PLAIN)
    @Operation(summary = "Проверка доступности сервиса", description = "возвращает pong")
    public String ping() {
        return "pong";
    }
}
