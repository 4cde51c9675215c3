/*
 * Reads the program's log after deployment and checks four things. Configuration loading must have
 * finished, and the outgoing-request module line must list the FNS, notary and SFR namespaces. All
 * three timers must have started, and each of the two queue polls must have completed at least
 * twice.
 */
package ru.welvatec.it;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Start: deploying the WAR loads the configuration, registers the modules and starts the timers,
 * which then poll the stand-in.
 */
class StartupIT {

    @BeforeAll
    static void start() throws Exception {
        Connector.start();
    }

    @Test
    void deployLoadsConfigurationRegistersModulesAndPolls() throws Exception {
        String log = Connector.log();
        assertTrue(log.contains("Загрузка конфигурации коннектора СМЭВ завершена."));
        // Only the single line that starts with the outgoing-request marker is kept, so the
        // namespaces must appear on that line and not just anywhere in the log.
        String modules = log.substring(log.indexOf("...исходящие запросы: "));
        modules = modules.substring(0, modules.indexOf('\n'));
        assertTrue(modules.contains("urn://x-artefacts-fns-ellelin/root/314-07/4.0.0"), modules);
        assertTrue(modules.contains("urn://ru.fciit/credit-org-requests-envelope/1.0.0"), modules);
        assertTrue(modules.contains("urn://iis.ecp.ru/ins-banking-operations-info/1.0.6"), modules);
        assertTrue(log.contains("Запуск таймера опроса единой очереди СМЭВ.3..."));
        assertTrue(log.contains("Запуск дополнительного таймера опроса единой очереди СМЭВ.3..."));
        assertTrue(log.contains("Запуск дополнительного таймера проверки состояний таймеров опроса очередей СМЭВ..."));
        // With limit -1, split gives one more piece than there are matches. A length greater than
        // 2 therefore means at least two finished runs of each poll.
        Connector.await(30, () -> Connector.log().split("Опрос очереди СМЭВ.3 завершен.", -1).length > 2
                && Connector.log().split("Опрос очереди СМЭВ.3 на наличие запросов от других ИС завершен.", -1).length > 2);
    }
}
