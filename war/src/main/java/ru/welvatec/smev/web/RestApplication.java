package ru.welvatec.smev.web;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

/**
 * JAX-RS приложение: все REST-ресурсы коннектора доступны по пути rest.
 */
@ApplicationPath("rest")
public class RestApplication extends Application {
}
