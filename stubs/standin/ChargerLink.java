/*
 * Stand-in for a charger's Bluetooth side, a device that cannot be had here: the GATT service
 * 0000ffe0 with one characteristic 0000ffe1 for write and notify, in ASCII text. Writes are
 * gathered until 50 ms pass without one (a long command comes in 20-byte pieces), then answered:
 * - "Connect_Request": "Connect_Starting..." (swipe the card), and once the card is swiped
 *   (swipeCard, or by itself after three seconds) "Connect_READY";
 * - "BLE_UID:<uuid>": "BLE_MATCH_Success_<220V|380V>_<imei>", or "Failure_Uid_Short";
 * - "<uuid>UPLOAD", from the paired phone: the status record, one "KEY":"VAL" line a
 *   notification, CONFIG last;
 * - "<uuid>PNP=", "BLE_Wireless_SW=", "ALARM_SET=" change the charger's state;
 *   "<uuid>POWER_ENABLE" / "POWER_DISABLE" start and stop charging ("CHARGE_ENABLE" /
 *   "CHARGE_DISABLE").
 * Notifications reach the phone on the main thread, through the listener given to open().
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

public class ChargerLink {
    private final Charger charger;
    private final Consumer<byte[]> phone;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder written = new StringBuilder();
    private final Runnable answer = this::answer;
    private final Runnable ready = () -> notifyPhone("Connect_READY");
    private boolean open = true;

    private ChargerLink(Charger charger, Consumer<byte[]> phone) {
        this.charger = charger;
        this.phone = phone;
    }

    /** Opens a link to the charger with this Bluetooth address; null when none is in range. */
    public static ChargerLink open(String address, Consumer<byte[]> phone) {
        for (Charger charger : Charger.all()) {
            if (charger.address.equalsIgnoreCase(address)) {
                return new ChargerLink(charger, phone);
            }
        }
        return null;
    }

    public void close() {
        open = false;
        handler.removeCallbacks(answer);
        handler.removeCallbacks(ready);
    }

    public void write(byte[] data) {
        written.append(new String(data, StandardCharsets.US_ASCII));
        handler.removeCallbacks(answer);
        handler.postDelayed(answer, 50);
    }

    /** The user swipes the charger's card while it waits for a binding. */
    public void swipeCard() {
        handler.removeCallbacks(ready);
        ready.run();
    }

    private void notifyPhone(String text) {
        if (open) {
            phone.accept(text.getBytes(StandardCharsets.US_ASCII));
        }
    }

    private void answer() {
        String command = written.toString();
        written.setLength(0);
        if (command.equals("Connect_Request")) {
            notifyPhone("Connect_Starting...");
            handler.postDelayed(ready, 3000);
        } else if (command.startsWith("BLE_UID:")) {
            String uid = command.substring("BLE_UID:".length());
            if (uid.length() < 36) {
                notifyPhone("Failure_Uid_Short");
            } else {
                charger.bleUid = uid;
                notifyPhone("BLE_MATCH_Success_" + charger.voltage + "V_" + charger.imei);
            }
        } else if (!charger.bleUid.isEmpty() && command.startsWith(charger.bleUid)) {
            order(command.substring(charger.bleUid.length()));
        }
    }

    private void order(String order) {
        if (order.equals("UPLOAD")) {
            for (String line : record()) {
                notifyPhone(line + "\r\n");
            }
        } else if (order.startsWith("PNP=")) {
            charger.pnp = order.substring(4);
        } else if (order.startsWith("BLE_Wireless_SW=")) {
            charger.wireless = order.substring("BLE_Wireless_SW=".length());
        } else if (order.startsWith("ALARM_SET=")) {
            charger.alarm = order.substring("ALARM_SET=".length());
        } else if (order.equals("POWER_ENABLE")) {
            charger.start();
            notifyPhone("CHARGE_ENABLE");
        } else if (order.equals("POWER_DISABLE")) {
            charger.stop();
            notifyPhone("CHARGE_DISABLE");
        }
    }

    private String[] record() {
        String[][] pairs = {
                {"IMEI", charger.imei}, {"NET_STA", charger.online ? "3" : "0"},
                {"CONNECT_STA", charger.connectStatus()}, {"PNP_SW", charger.pnp},
                {"ODR", "0"}, {"PHASE", charger.isThreePhase() ? "3" : "1"},
                {"RELAY", charger.charging ? "1" : "0"}, {"ITemp", charger.temperature()},
                {"POTS", Charger.fmt(charger.power())}, {"UABC", charger.voltages()},
                {"IABC", charger.currents()}, {"PABC", charger.powers()},
                {"COTS", charger.charging ? "1" : "0"}, {"ENERGY", Charger.fmt(charger.energy())},
                {"Single_ENERGY", Charger.fmt(charger.energy())}, {"CP", charger.plugged ? "1" : "0"},
                {"CAUSE", "0"}, {"ERROR", charger.error}, {"USESW", "1"}, {"ALARM", charger.alarm},
                {"BLE", "1"}, {"CARD", "0"}, {"CHARGE_TIME", charger.charging
                        ? new SimpleDateFormat("yyyy-M-d H:m:s").format(new Date(charger.startedAt)) : "0-0-0 0:0:0"},
                {"BLE_NAME", charger.name}, {"BLE_Wireless_SW", charger.wireless},
                {"BLE_UID", charger.bleUid}, {"BLE_BOUND", charger.bleUid.isEmpty() ? "0" : "1"},
                {"BLE_MAC", charger.address}, {"CONFIG", "1"}};
        String[] lines = new String[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            lines[i] = "\"" + pairs[i][0] + "\":\"" + pairs[i][1] + "\"";
        }
        return lines;
    }
}
