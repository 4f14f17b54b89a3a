/*
 * Screen that lists math game items in a two-column grid. onCreate sets the layout and builds the
 * presenter with this activity as its view, and onResume then sets up the title bar and list. The
 * activity is also the click listener for the list items.
 */
package com.ralbevo.vipmobile.phone.app.business.mathgame

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.ralbevo.vipmobile.phone.R
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity
import com.ralbevo.vipmobile.phone.app.business.home.math.MathGameAdapter
import com.ralbevo.vipmobile.phone.app.business.home.math.MathGameClickListener
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourcesList
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar

class MathGameActivity : BaseMVPActivity(), MathGameClickListener, IMathGameView {

    /**
     * Assigned in onCreate; being lateinit, any read before that throws.
     */
    private lateinit var mathGamePresenter: IMathGamePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_math_game)
        // The presenter keeps this activity as its view and creates its own model.
        mathGamePresenter = MathGamePresenterImpl(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title, layout manager and adapter are set up again each
        // time the screen returns to the foreground.
        initControl()
    }

    private fun initControl() {
        val topNavigationBar = findViewById(R.id.topbar_title) as TopNavigationBar
        topNavigationBar.setTitleText(resources.getString(R.string.cap_home_math_game))
        // Span count 2 places two items in each row, and rows scroll vertically.
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        val rvMath = findViewById(R.id.rvMath) as RecyclerView
        rvMath.layoutManager = gridLayoutManager
        val adapter = MathGameAdapter(this, this)

        rvMath.adapter = adapter
    }

    override fun onMathGameItemClick(freeResources: FreeResourcesList) {
    }

    override fun showMathGameData() {
    }
}
