/*
 * A row of buttons placed under the tag table. Each button is labelled from MainWindow's resource
 * bundle and wired directly to one of the table's own action listeners. A click therefore runs
 * exactly the action the table holds.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * タグ・テーブルの下に置くボタン群です。各ボタンはTagTableの持つアクションを実行します。
 */
class TagTableButtonPanel extends JPanel {

	public TagTableButtonPanel(TagTable table) {
		addButton("button.edit", table.actionEdit);
		addButton("button.add", table.actionAdd);
		addButton("button.delete", table.actionDelete);
		addButton("button.up", table.actionUp);
		addButton("button.down", table.actionDown);
		addButton("button.reflect", table.actionReflect);
	}

	private void addButton(String key, ActionListener action) {
		JButton button = new JButton(MainWindow.getResource().getString(key));
		button.addActionListener(action);
		add(button);
	}
}

/* end of file */
