/*
 * Base fragment that inflates its data-binding layout from the layout id passed to the constructor
 * and ties the binding to the view's lifecycle. Subclasses also get IO and main coroutine contexts
 * through field injection.
 */
package norsaria.driver.mobileapp.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import norsaria.driver.mobileapp.di.IoDispatcher
import norsaria.driver.mobileapp.di.MainDispatcher

/**
 * 데이터 바인딩 레이아웃을 쓰는 프래그먼트의 기본 클래스
 */
abstract class BaseBindingFragment<T : ViewDataBinding>(@LayoutRes private val layoutId: Int) : Fragment() {

    /**
     * Field injection, so these are available only after injection has run.
     */
    @Inject
    @IoDispatcher
    lateinit var ioContext: CoroutineContext

    @Inject
    @MainDispatcher
    lateinit var mainContext: CoroutineContext

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here, because the fragment manager adds the returned root
        // view itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // Uses the view lifecycle, so bound observable data updates only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
