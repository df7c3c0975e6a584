/*
 * Shows categories from a fragment-scoped CategoryViewModel, handed to the fragment_home layout
 * through data binding. onCreate must run before onCreateView so the view model exists when it is
 * bound.
 */
package com.galbetec.atmospherebinauraltherapy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galbetec.atmospherebinauraltherapy.R
import app.databinding.RecyclerBinding
import app.viewmodels.CategoryViewModel

class Home : Fragment() {
    private lateinit var binding: RecyclerBinding
    private var viewModel: CategoryViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        // The layout reads its data through this bound view model; if it were still null, the
        // bound views would get no data.
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(CategoryViewModel::class.java)

    }

}
