package com.calrovo.IdeaMapping.di

import com.calrovo.IdeaMapping.domain.FileGenerator
import com.calrovo.IdeaMapping.domain.repository.RateUsRepository
import com.calrovo.IdeaMapping.domain.repository.Repository
import com.calrovo.IdeaMapping.domain.usecase.AssetsUseCase
import com.calrovo.IdeaMapping.domain.usecase.DatabaseUseCase
import com.calrovo.IdeaMapping.domain.usecase.FileGeneratorUseCase
import com.calrovo.IdeaMapping.domain.usecase.RateUsUseCase
import dagger.Module
import dagger.Provides

/**
 * No provider here is scoped, so every injection builds a fresh object.
 */
@Module
class DomainModule {

    // This provides our UseCase, which in turn needs our Repository.
    // Dagger understands its dependency chain and constructs the objects accordingly.
    @Provides
    fun provideDatabaseUseCase(repository: Repository): DatabaseUseCase {
        return DatabaseUseCase(repository)
    }

    @Provides
    fun provideRateUsUseCase(rateUsRepository: RateUsRepository): RateUsUseCase{
        return RateUsUseCase(rateUsRepository)
    }

    /**
     * Repository is unscoped, so this use case gets its own RepositoryImpl. The Realm behind it is
     * still the shared scoped one.
     */
    @Provides
    fun provideAssetsUseCase(repository: Repository): AssetsUseCase{
        return AssetsUseCase(repository)
    }

    // Provides the use case for file generation operations.
    // It depends on the FileGenerator, which is provided just below.
    @Provides
    fun provideFileGeneratorUseCase(fileGenerator: FileGenerator): FileGeneratorUseCase {
        return FileGeneratorUseCase(fileGenerator)
    }

    // Provides the dependency that the use case above needs.
    @Provides
    fun provideFileGenerator(): FileGenerator {
        return FileGenerator()
    }
}
