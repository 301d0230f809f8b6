// Stand-in for CardStackView's StackFrom: only the members this app calls.
// Which edge the cards behind the top one show at: None stacks them straight behind it.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None,
    Top
}
