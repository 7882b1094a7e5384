/*
 * Stand-in for a home charger, a device that cannot be had here: one charger of chargers.txt with
 * its live state. The server stand-in (ChargerServer) and the Bluetooth stand-in read and change
 * the same objects, so a charger bound over Bluetooth is one the server knows. Readings are
 * computed from the state and the clock: an AC charger draws 32 A on one phase at 220 V, or 16 A
 * on each of three at 380 V; a small DC charger gives 20 kW into a 60 kWh battery.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Charger {
    private static List<Charger> all;

    public final String imei;
    public final String name;
    public final String address;
    public final String voltage;
    public final String chargeway;
    public final String position;
    public String bleSw;

    /** The device's side: the gun, the link to the server, a fault code ("0" none). */
    public boolean plugged;
    public boolean online = true;
    public long offlineSince;
    public String error = "0";
    /** Whether the phone can reach it over Bluetooth. */
    public boolean inRange = true;

    public boolean charging;
    public boolean finished;
    public long startedAt;
    public long stoppedAt;
    public String pnp = "0";
    public String wireless = "0";
    /** "0", or "1,<start s>,<end s>,<7 flags>" once, or "2,..." weekly. */
    public String alarm = "0";
    /** The phone uuid paired over Bluetooth ("" none). */
    public String bleUid = "";
    public double soc = 20;

    private Charger(String[] f) {
        imei = f[0];
        name = f[1];
        address = f[2];
        voltage = f[3];
        chargeway = f[4];
        bleSw = f[5];
        position = f[6];
    }

    public static synchronized List<Charger> all() {
        if (all == null) {
            all = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    Charger.class.getResourceAsStream("/standin/chargers.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.startsWith("#") && !line.isEmpty()) {
                        all.add(new Charger(line.split(",", -1)));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return all;
    }

    /** Reads chargers.txt again: every charger unbound, idle and in range. */
    static synchronized void reset() {
        all = null;
    }

    public static Charger find(String imei) {
        for (Charger charger : all()) {
            if (charger.imei.equals(imei)) {
                return charger;
            }
        }
        return null;
    }

    public boolean isDc() {
        return "1".equals(chargeway);
    }

    public boolean isThreePhase() {
        return "380".equals(voltage);
    }

    /** The rated kW. */
    public double ratedPower() {
        return isDc() ? 20 : isThreePhase() ? 3 * 220 * 16 / 1000.0 : 220 * 32 / 1000.0;
    }

    /** kW now. */
    public double power() {
        return charging ? ratedPower() : 0;
    }

    /** kWh of the current or last charge. */
    public synchronized double energy() {
        update();
        if (!charging && !finished) {
            return 0;
        }
        return hours(startedAt, charging ? System.currentTimeMillis() : stoppedAt) * ratedPower();
    }

    private static double hours(long from, long to) {
        return Math.max(0, to - from) / 3_600_000.0;
    }

    /** A small DC charger stops by itself when the battery is full. */
    private void update() {
        if (charging && isDc() && socNow() >= 100) {
            stoppedAt = startedAt + (long) ((100 - soc) / 100 * 60 / 20 * 3_600_000);
            charging = false;
            finished = true;
        }
    }

    public synchronized double socNow() {
        if (!charging) {
            return finished ? 100 : soc;
        }
        return Math.min(100, soc + hours(startedAt, System.currentTimeMillis()) * 20 / 60 * 100);
    }

    public synchronized boolean start() {
        update();
        if (charging || !plugged || !online || !"0".equals(error)) {
            return false;
        }
        charging = true;
        finished = false;
        startedAt = System.currentTimeMillis();
        return true;
    }

    /** Stops charging; returns the energy of the charge in kWh, or -1 when it was not charging. */
    public synchronized double stop() {
        update();
        if (!charging) {
            return -1;
        }
        double energy = energy();
        if (isDc()) {
            soc = socNow();
        }
        stoppedAt = System.currentTimeMillis();
        charging = false;
        finished = true;
        return energy;
    }

    public synchronized void plug(boolean in) {
        plugged = in;
        if (!in) {
            if (charging) {
                stop();
            }
            finished = false;
        }
    }

    /** Connect status: 1 idle or plugged, 2 waiting for a reservation, 3 charging, 4 finished. */
    public synchronized String connectStatus() {
        update();
        if (charging) {
            return "3";
        }
        if (finished && plugged) {
            return "4";
        }
        return plugged && !alarm.startsWith("0") ? "2" : "1";
    }

    public String voltages() {
        return isThreePhase() ? "220.0,220.0,220.0,380.0" : "220.0,0.0,0.0,220.0";
    }

    public String currents() {
        double a = charging ? (isThreePhase() ? 16 : 32) : 0;
        return isThreePhase() ? fmt(a) + "," + fmt(a) + "," + fmt(a) + "," + fmt(a)
                : fmt(a) + ",0.0,0.0," + fmt(a);
    }

    public String powers() {
        double p = power();
        return isThreePhase() ? fmt(p / 3) + "," + fmt(p / 3) + "," + fmt(p / 3) + "," + fmt(p)
                : fmt(p) + ",0.00,0.00," + fmt(p);
    }

    public String temperature() {
        return charging ? "38" : "25";
    }

    public static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
