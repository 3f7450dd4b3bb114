/*
 * Spring MVC controller of the example web app. Before each handler it sets the translation locale
 * from the request; it then renders the index view, echoes the signed-in admin's name, or runs a
 * slow counting job. The three progress endpoints share one stored Progress by its id:
 * startProgress creates it and lets a worker thread and a timer update it, progress reads it, and
 * terminate marks it and then reads it back.
 */
package com.bridalio.example.web;

import com.bridalio.appinfrastructure.web.progress.Progress;
import com.bridalio.appinfrastructure.web.progress.ProgressDelta;
import com.bridalio.appinfrastructure.web.progress.ProgressDeltaTimerTask;
import com.bridalio.appinfrastructure.web.progress.ProgressService;
import com.bridalio.appinfrastructure.web.progress.ProgressTerminatedException;
import com.bridalio.gettext.L10n;

import java.security.Principal;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.server.ResponseStatusException;

/**
 * The example's pages: a Jade view, a @Secured handler and the progress of a slow job.
 */
@Controller
public class ExampleController {

    /**
     * At 100 ms per item, a job of 1000 items runs about 100 s, and each 200 ms flush carries
     * about two counted items.
     */
    private static final long MILLIS_PER_ITEM = 100;
    private static final long FLUSH_MILLIS = 200;

    @Autowired
    private ProgressService progressService;

    /**
     * Translations of this request's thread follow its Accept-Language.
     */
    @ModelAttribute
    public void setLocale(Locale locale) {
        L10n.setLocale(locale);
    }

    @GetMapping("/")
    public String index(@RequestParam(defaultValue = "world") String name, Model model) {
        model.addAttribute("name", name);
        model.addAttribute("fruit", Arrays.asList("Cherry", "Apple", "Banana"));
        return "index";
    }

    @Secured("ROLE_ADMIN")
    @GetMapping("/admin")
    @ResponseBody
    public String admin(Principal principal) {
        return principal.getName() + "\n";
    }

    /**
     * Counts the items slowly in a worker thread; a timer flushes what is counted to the database.
     */
    @PostMapping("/progress")
    @ResponseBody
    public String startProgress(@RequestParam long items) {
        // The id comes from the stored Progress, and the delta that collects changes for it is
        // keyed by that id.
        final Progress progress = progressService.create(new Progress());
        final ProgressDelta delta = new ProgressDelta(progress.getId());
        delta.incrementTotal(items);
        delta.startProcessing();
        // The timer thread is a daemon, so it cannot keep the JVM alive; its first flush runs at
        // once (delay 0), and the worker cancels it in finally however the work ends.
        final Timer timer = new Timer(true);
        timer.schedule(new ProgressDeltaTimerTask(progressService, delta), 0, FLUSH_MILLIS);
        new Thread(() -> {
            try {
                for (long i = 0; i < items; i++) {
                    Thread.sleep(MILLIS_PER_ITEM);
                    // A ProgressTerminatedException from this call ends the loop early; it is
                    // caught below and skips finish.
                    delta.incrementProcessedWithTerminatedCheck();
                }
                progressService.finish(delta);
            } catch (ProgressTerminatedException e) {
                // terminated by a user: the stored progress already says so
            } catch (Exception e) {
                // Any other exception, including InterruptedException from sleep, stores a failure
                // whose message is the exception's toString.
                progressService.fail(progress.getId(), e.toString());
            } finally {
                timer.cancel();
            }
        }).start();
        // The id is returned while the worker is still counting; clients poll GET /progress/{id}
        // to follow it.
        return progress.getId() + "\n";
    }

    @GetMapping("/progress/{id}")
    @ResponseBody
    public String progress(@PathVariable long id) {
        // An unknown id answers 404 instead of a body.
        Progress progress = progressService.<Progress>find(id).orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND));
        return String.format("status=%s processed=%d total=%d terminatedBy=%s message=%s%n", progress.getStatus(),
                progress.getProcessed(), progress.getTotal(), progress.getTerminatedBy(), progress.getMessage());
    }

    @PostMapping("/progress/{id}/terminate")
    @ResponseBody
    public String terminate(@PathVariable long id, Principal principal) {
        // Without a signed-in user, the terminator is recorded as "anonymous", which the web test
        // checks.
        progressService.terminate(id, principal == null ? "anonymous" : principal.getName());
        return progress(id);
    }
}
