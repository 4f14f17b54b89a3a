/*
 * Test screen whose buttons each start a different session-room entry. The token is read from the
 * txtToken field at click time, not at startup. Two buttons pass that token and a type number to
 * ActivityJumpProxy, and a third calls jumpTutorMeetPlus2Video. The last two ignore the token and
 * call SessionRoomControl test entries.
 */
package com.selmelia.tutormobile_android.sessionroom

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.ralbevo.androidcore.utils.TraceLog
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy

class TutorMeetPlusTestActivity : BaseMVPActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutor_meet_plus_test)
        // init must run after setContentView, since findViewById needs the inflated layout.
        init()
    }

    private fun init() {
        findViewById<Button>(R.id.btnEnter).setOnClickListener {
            TraceLog.i()
            val token = findViewById<EditText>(R.id.txtToken).text.toString()
            // A checked box gives type 3 and an unchecked one gives 2; only this button reads the
            // checkbox.
            val type = if (findViewById<CheckBox>(R.id.ckType).isChecked) {
                3
            } else {
                2
            }
            // An empty token skips the jump with no feedback, while btnEnter2 has no such check
            // and passes empty text on.
            if (TextUtils.isEmpty(token).not()) {
                ActivityJumpProxy.jumpTutorMeetPlus(this@TutorMeetPlusTestActivity, token, type)
            }
        }
        findViewById<Button>(R.id.btnEnter2).setOnClickListener {
            TraceLog.i()
            val token = findViewById<EditText>(R.id.txtToken).text.toString()
            ActivityJumpProxy.jumpTutorMeetPlus2(this@TutorMeetPlusTestActivity, token, 2)
        }
        findViewById<Button>(R.id.btnEnterRecoder).setOnClickListener {
            // Falls back to a fixed test token when the field is empty
            val token = if (findViewById<EditText>(R.id.txtToken).text.toString().isNullOrEmpty()) {
                "YOUR_TEST_SESSION_TOKEN"
            } else findViewById<EditText>(R.id.txtToken).text.toString()
            ActivityJumpProxy.jumpTutorMeetPlus2Video(this@TutorMeetPlusTestActivity, token)
        }
        findViewById<Button>(R.id.btnEnterOrator).setOnClickListener {
            // Each click builds a new SessionRoomControl; no instance is kept between taps.
            SessionRoomControl(this@TutorMeetPlusTestActivity).enterTestInit()
        }
        findViewById<Button>(R.id.btnEnterOratorVideo).setOnClickListener {
            SessionRoomControl(this@TutorMeetPlusTestActivity).enterVideoTest()
        }
    }
}
