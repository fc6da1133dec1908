// Stand-in for the carrier billing SDK: answer of its exit dialog.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void exit();

    void cancel();
}
