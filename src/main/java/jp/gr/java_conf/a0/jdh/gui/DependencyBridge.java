/*
 * Places a toggle button and a dependent component on a new panel and keeps the component enabled
 * only while the button is selected.
 */
package jp.gr.java_conf.a0.jdh.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>oldな人向けのパネル(上から順にウィジット配置)を作るときに、インナーとして使います。</p>
 * <p>このクラスは2つのコンポーネントを連結(関連づけ)し、その動作に影響を与えます。
 * 具体的には、二つのコンポーネントは同じパネルの上に配置され、parentが選択された場合のみ
 * childは有効となります。逆にparentの選択が解除された場合には(ウィジットの表示は変わりませんが)childは無効となります。</p>
 */

class DependencyBridge implements ActionListener, ChangeListener {
	
	private AbstractButton	parent;
	private JComponent	child;
	private JPanel	panel = new JPanel();

	/**
	 * Registered for both action and change events, because a programmatic setSelected fires a
	 * change event but no action event. The child's enabled state is not set here; it only follows
	 * the button from the first event on.
	 */
	DependencyBridge(AbstractButton parent, JComponent child) {
		this.parent = parent;
		this.parent.addActionListener(this);
		this.parent.addChangeListener(this);
		this.child = child;

		// The panel's default FlowLayout puts the button before the child.
		panel.add(this.parent);
		panel.add(this.child);
	}
	/**
	 * チェックボックスがチェックされたことを示すActionEventに対処します。
	 */
	public void actionPerformed(ActionEvent evt) {
		child.setEnabled(parent.isSelected());
	}
	/**
	 * このDependencyBridgeが保持するパネルを返します。
	 */
	public JPanel getPanel() { return panel; }
	/**
	 * チェックボックスの状態が変化したことを示す ChangeEvent に対処します。
	 * 主にキーボードからの状態変化に対処するためのメソッドです。
	 */
	public void stateChanged(ChangeEvent evt) {
		child.setEnabled(parent.isSelected());
	}
}
