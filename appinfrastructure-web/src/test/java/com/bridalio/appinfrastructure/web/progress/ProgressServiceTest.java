/*
 * Runs ProgressService against an in-memory H2 database whose schema Hibernate creates from
 * Progress, with the progress package scanned for components and transactions enabled. Each test
 * creates a row, builds up changes in a ProgressDelta and reads the row back as "STATUS
 * processed/total message" after each service call. The tests show that running updates add up,
 * that finish and fail fix the status so later running updates are ignored, and that a terminated
 * row keeps its values and stops the worker's terminated check.
 */
package com.bridalio.appinfrastructure.web.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringJUnitConfig(ProgressServiceTest.Config.class)
class ProgressServiceTest {

    @Configuration
    @EnableTransactionManagement
    @ComponentScan("com.bridalio.appinfrastructure.web.progress")
    static class Config {

        @Bean
        LocalSessionFactoryBean sessionFactory() {
            LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
            // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after connections close,
            // so every connection of the test sees the same tables.
            factory.setDataSource(new DriverManagerDataSource("jdbc:h2:mem:progress;DB_CLOSE_DELAY=-1"));
            factory.setAnnotatedClasses(Progress.class);
            Properties properties = new Properties();
            // Builds the schema from the annotated entity at startup.
            properties.setProperty("hibernate.hbm2ddl.auto", "create");
            factory.setHibernateProperties(properties);
            return factory;
        }

        @Bean
        HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
            return new HibernateTransactionManager(sessionFactory);
        }
    }

    @Autowired
    private ProgressService progressService;

    private ProgressDelta start() {
        // The total of 10 and the processing start live only in the delta until a service call
        // writes them; the terminate test shows 0/0 because nothing was written before it.
        ProgressDelta delta = new ProgressDelta(progressService.create(new Progress()).getId());
        delta.incrementTotal(10);
        delta.startProcessing();
        return delta;
    }

    private String stored(ProgressDelta delta) {
        Progress progress = progressService.find(delta.getProgressId()).orElseThrow();
        return progress.getStatus() + " " + progress.getProcessed() + "/" + progress.getTotal() + " " + progress.getMessage();
    }

    @Test
    void runningUpdatesAddUpUntilFinished() {
        ProgressDelta delta = start();

        delta.incrementProcessed(3);
        progressService.updateRunningProgress(delta);
        // The first running update writes the delta's 3 processed, its total of 10 and the
        // PROCESSING status.
        assertEquals("PROCESSING 3/10 null", stored(delta));
        delta.incrementProcessed(2);
        progressService.finish(delta);
        // The 2 more items are added to the stored 3, giving 5, together with FINISHED.
        assertEquals("FINISHED 5/10 null", stored(delta));
        delta.incrementProcessed(4);
        progressService.updateRunningProgress(delta);
        // After finishing, running updates are ignored, so the 4 further items never show up and
        // the row stays at 5.
        assertEquals("FINISHED 5/10 null", stored(delta));
        // Fail still applies to a finished row and stores its message.
        progressService.fail(delta.getProgressId(), "broken");
        assertEquals("FAILED 5/10 broken", stored(delta));
    }

    @Test
    void terminatedProgressIsNotUpdatedAndStopsTheWorker() {
        ProgressDelta delta = start();

        progressService.terminate(delta.getProgressId(), "alice");
        // An unknown id is accepted without an exception.
        progressService.terminate(-1, "bob");
        delta.incrementProcessed(3);
        progressService.updateRunningProgress(delta);

        // The update after termination is ignored, and the row still has the zeros it was created
        // with.
        assertEquals("TERMINATED 0/0 null", stored(delta));
        // The worker's check reads terminatedBy from the row, and it is alice, the one valid
        // terminate call.
        assertEquals("alice", assertThrows(ProgressTerminatedException.class, delta::incrementProcessedWithTerminatedCheck).getTerminatedBy());
    }
}
